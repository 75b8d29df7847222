package app.data.repo;

public final class XmlResources {
    public static final int titleResId = 2131951619;
    public static final int messageResId = 2131951629;
}
