/*
 * Holds the state of a suspended MainActivity.streamWhatsAppMedia call between resumptions. The
 * fields keep an event sink, a list and two iterators, plus the label and the last resume result.
 * invokeSuspend re-enters streamWhatsAppMedia with this same object.
 */
package app.armor;

import com.example.armorcore.MainActivity;

import io.flutter.plugin.common.EventChannel;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainActivityContinuation extends ContinuationImpl {
    public EventChannel.EventSink L$0;
    public List L$1;
    public Iterator L$2;
    public Iterator L$3;
    public int label;
    public Object result;
    public final MainActivity activity;

    public MainActivityContinuation(MainActivity mainActivity, Continuation<Object> completion) {
        super(completion);
        this.activity = mainActivity;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, so streamWhatsAppMedia can tell this
        // resume apart from a fresh call. The two arguments are passed as null.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.streamWhatsAppMedia(this.activity, null, null, this);
    }
}
