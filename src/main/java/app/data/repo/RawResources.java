package app.data.repo;

public final class RawResources {
    public static final int imageResId = 2131689492;
}
