/*
 * Checks enqueueUniquePeriodicWork under the UPDATE policy. A first call enqueues. A second call
 * keeps the existing id but takes the new request's interval. After p2.c_2 is run on the name, a
 * call enqueues the new request itself. One-time work, chains and a name whose spec is missing
 * must each fail with the message given.
 */
package app.work;

import static org.junit.Assert.*;

import androidx.work.impl.WorkDatabase;
import com.google.android.gms.internal.ads.lD;
import java.util.List;
import java.util.concurrent.ExecutionException;
import model.WorkNameState;
import model.WorkSpec;
import model.WorkSpecDao;
import operation.WorkResults;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateWorkTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own wm, and the
     * database swap in updateFailures stays in that test.
     */
    final g2.p_2 wm = g2.p_2.initialize(RuntimeEnvironment.getApplication(), new lD(Runnable::run));

    static f2.y_2 req(long h) {
        f2.x_2 b = new f2.x_2(Object.class);
        // Both values are hours in milliseconds: req(2) gives 7200000, which is read back below.
        b.c.e(h * 3600000, h * 3600000);
        return b.d();
    }

    Object update(String n, f2.y_2 r) throws Exception {
        try {
            return wm.enqueueUniquePeriodicWork(n, WorkManagerImpl.UPDATE, r).getResult().get();
        } catch (ExecutionException e) {
            // A failed future is turned into "SimpleName: message" so that failures compare as
            // strings.
            return e.getCause().getClass().getSimpleName() + ": " + e.getCause().getMessage();
        }
    }

    @Test
    public void updateEnqueuesReplacesOrRenews() throws Exception {
        WorkSpecDao dao = wm.workDatabase.t();
        f2.y_2 a = req(1);
        String id = a.workSpec.id;
        assertSame(WorkResults.SUCCESS, update("n", a));
        assertEquals(WorkSpec.ENQUEUED, dao.getWorkSpec(id).state);
        assertSame(WorkResults.SUCCESS, update("n", req(2)));
        List<WorkNameState> l = dao.getIdAndStatesForName("n");
        assertEquals(1, l.size());
        // Looked up by the first request's id: the update kept that id and took req(2)'s interval.
        WorkSpec s = dao.getWorkSpec(id);
        assertEquals(7200000L, s.intervalDuration);
        new p2.c_2(wm, "n", true).run();
        f2.y_2 b = req(3);
        assertSame(WorkResults.SUCCESS, update("n", b));
        l = dao.getIdAndStatesForName("n");
        assertEquals(1, l.size());
        assertEquals(b.workSpec.id, l.get(0).id);
        assertEquals(WorkSpec.ENQUEUED, l.get(0).state);
    }

    @Test
    public void updateFailures() throws Exception {
        WorkSpecDao dao = wm.workDatabase.t();
        dao.insert("o", new WorkSpec("x", "W"));
        assertTrue(update("o", req(1)).toString().startsWith("UnsupportedOperationException: Can't update OneTime"));
        dao.insert("c", req(1).workSpec);
        // Two specs under one name make a chain, which UPDATE refuses.
        dao.insert("c", req(1).workSpec);
        assertEquals("UnsupportedOperationException: Can't apply UPDATE policy to the chains of work.", update("c", req(1)));
        WorkSpecDao gone = new WorkSpecDao() {
            public WorkSpec getWorkSpec(String id) {
                return null;
            }
        };
        gone.insert("m", new WorkSpec("y", "W"));
        // getField finds only public fields. The swapped-in dao lists y under "m" but gives null
        // when asked for its spec.
        java.lang.reflect.Field f = WorkManagerImpl.class.getField("workDatabase");
        f.setAccessible(true);
        f.set(wm, new WorkDatabase() {
            public WorkSpecDao t() {
                return gone;
            }
        });
        assertEquals("IllegalStateException: WorkSpec with y, that matches a name \"m\", wasn't found", update("m", req(1)));
    }
}
