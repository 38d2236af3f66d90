/*
 * Runs a tab host's embedded activities under Robolectric. startActivity builds and creates one
 * ActivityController per id and wires it to the manager's parent activity. The dispatch methods
 * walk every child in insertion order, so all of them follow the host through resume, pause, stop
 * and destroy. The state field lets a child that joins late catch up, and tells dispatchResume
 * which steps to replay first.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in: Robolectric can't launch an embedded activity through ActivityThread, so each
 * activity of the group is built by an ActivityController, given its parent, and follows the
 * parent's lifecycle.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject LocalActivityManager real;
    final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    String current;
    /** 0 created, 1 started, 2 resumed, 3 stopped: the state of the group, which each child follows. */
    int state;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws Exception {
        // A repeated id reuses the existing child and its window without rebuilding it, but still
        // makes that child current.
        ActivityController<? extends Activity> c = children.get(id);
        if (c == null) {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            // Before create runs, the child must see the host as its parent and carry its id, as a
            // real embedded activity would.
            ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
            Shadows.shadowOf(c.get()).setParent(parent);
            ReflectionHelpers.setField(Activity.class, c.get(), "mEmbeddedID", id);
            c.create();
            // A tab opened while the group is resumed is taken straight to resumed, matching its
            // siblings.
            if (state == 2) {
                c.start().postCreate(null).resume();
            }
            children.put(id, c);
        }
        current = id;
        return c.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        // Unknown ids give null, and so does every id after dispatchDestroy.
        return children.containsKey(id) ? children.get(id).get() : null;
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return getActivity(current);
    }

    @Implementation
    protected void dispatchResume() {
        for (ActivityController<? extends Activity> c : children.values()) {
            // From created, children need start and postCreate before resume; from stopped they
            // need restart; from paused, resume alone is enough.
            if (state == 0) {
                c.start().postCreate(null);
            } else if (state == 3) {
                c.restart();
            }
            c.resume();
        }
        state = 2;
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        for (ActivityController<? extends Activity> c : children.values()) {
            c.pause();
        }
        state = 1;
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> c : children.values()) {
            c.stop();
        }
        state = 3;
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> c : children.values()) {
            c.destroy();
        }
        // Destroyed controllers are forgotten, so a later startActivity with the same id builds a
        // new child.
        children.clear();
    }
}
