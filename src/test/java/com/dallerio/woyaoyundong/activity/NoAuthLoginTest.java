/*
 * Follows the NoAuth chain from a rejected request to the login screen resolved through its intent
 * filter, and checks that opening that screen clears the session.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.selbemex.library.broadcast.NoAuthBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Auth expiry end to end: a 401 answer → ErrorHandlingSubscriber's NoAuth broadcast →
 * NoAuthBroadcastReceiver → LoginActivity through its NoAuth intent-filter, which logs out first.
 */
public class NoAuthLoginTest extends AppTest {

    @Test
    public void aRejectedTokenBringsUpLoginWhichLogsOut() {
        // Robolectric creates manifest receivers before Application.onCreate, so the receiver's
        // prefix (read from the app context when its class loads) is null here; Android creates
        // them on delivery, after onCreate, which this restores.
        ReflectionHelpers.setStaticField(NoAuthBroadcastReceiver.class, "authPermissionPrefix", "com.dallerio.woyaoyundong");
        login();
        BackendServer.reset();   // the server forgets every token
        // Submitting a comment is a request that needs the token the server has just forgotten.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class).setup().get();
        ((EditText) comment.findViewById(R.id.content)).setText("场馆很好");
        click(comment.findViewById(R.id.submit));

        // The array lets the lambda keep the intent it found, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        Intent intent = started[0];
        assertEquals("com.dallerio.woyaoyundong.ACTION.NoAuth.login", intent.getAction());
        // Resolved through the manifest's filters, because the intent names no component.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);

        // The user is still present until LoginActivity is created with the intent; creating it
        // logs out.
        assertTrue(SessionManager.getInstance().hasUser());
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(SessionManager.getInstance().hasUser());
    }
}
