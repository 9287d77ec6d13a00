// Stands for the desugared JDK library's ConcurrentHashMap: it is the JDK's own.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
}
