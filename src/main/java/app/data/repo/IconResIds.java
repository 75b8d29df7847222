package app.data.repo;

public final class IconResIds {
    public static final int iconResId = 2131755082;
}
