// Stands for kotlin.Unit (the library name was shortened).
package V3;

public final class h_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
