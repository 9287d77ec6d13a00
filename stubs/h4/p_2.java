// Stands for kotlin.jvm.functions.Function2 (the library name was shortened).
package h4;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
