// Stand-in for Play Core's OnCompleteListener (the library name was shortened).
package w3;

public interface b_2 {
    void onComplete(f_2 task);
}
