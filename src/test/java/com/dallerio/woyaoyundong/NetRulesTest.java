/*
 * Tests of the network error rules: how ResponseTransformer turns a BaseResult into its data or a
 * typed exception, and how ErrorHandlingSubscriber turns an error into a toast, an auth broadcast
 * or an onFailure call. result builds a response by hand, failure runs the transformer and returns
 * what it throws, and toastFor feeds one error to a Recorder and reads the toast it left.
 */
package com.dallerio.woyaoyundong;

import android.content.Intent;

import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.selbemex.library.exception.AuthenticationException;
import com.selbemex.library.exception.BackendException;
import com.selbemex.library.exception.BackendMsgException;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetRulesTest extends AppTest {

    private static BaseResult<String> result(String success, String data, int code, String msg) {
        BaseResult<String> r = new BaseResult<>();
        r.success = success;
        r.data = data;
        r.errorCode = code;
        r.errorMsg = msg;
        return r;
    }

    /**
     * Returns the RuntimeException the transformer throws; a response that does not fail ends the
     * test with an AssertionError.
     */
    private static Throwable failure(BaseResult<String> r) {
        try {
            new ResponseTransformer<String>().call(r);
        } catch (RuntimeException e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void responseTransformerUnwrapsSuccessAndTypesEachFailure() {
        // "T" unwraps to the data. With "F", code 401 gives AuthenticationException even with a
        // message, a non-empty message gives BackendMsgException with that message and code, and
        // an empty one a plain BackendException with the code.
        assertEquals("payload", new ResponseTransformer<String>().call(result("T", "payload", 0, null)));
        assertTrue(failure(result("F", null, 401, "expired")) instanceof AuthenticationException);
        Throwable withMsg = failure(result("F", null, 1080156, "库存不足"));
        assertTrue(withMsg instanceof BackendMsgException);
        assertEquals("库存不足", withMsg.getMessage());
        assertEquals(1080156, ((BackendException) withMsg).getErrorCode());
        Throwable bare = failure(result("F", null, 500, ""));
        assertFalse(bare instanceof BackendMsgException);
        assertEquals(500, ((BackendException) bare).getErrorCode());
    }

    /**
     * Records onFailure calls and counts onFinally calls, so a test can see which path an error
     * took.
     */
    private static class Recorder extends ErrorHandlingSubscriber<String> {
        final List<Throwable> failures = new ArrayList<>();
        int finallies;

        @Override
        public void onSuccess(String s) {
        }

        @Override
        public void onFailure(Throwable e) {
            failures.add(e);
        }

        @Override
        protected void onFinally() {
            finallies++;
        }
    }

    private static String toastFor(Throwable error) {
        // Reset first, so a null result means this error showed no toast.
        ShadowToast.reset();
        Recorder recorder = new Recorder();
        recorder.onError(error);
        // onFinally runs exactly once per error, whatever its type.
        assertEquals(1, recorder.finallies);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorHandlingSubscriberMapsNetworkErrorsToTheirMessages() {
        String noConnection = RuntimeEnvironment.getApplication().getString(com.selbemex.library.rx.R.string.exception_no_connection);
        String fail = RuntimeEnvironment.getApplication().getString(com.selbemex.library.rx.R.string.exception_server_connection_fail);
        String timeout = RuntimeEnvironment.getApplication().getString(com.selbemex.library.rx.R.string.exception_server_connection_timeout);
        String generic = RuntimeEnvironment.getApplication().getString(com.selbemex.library.rx.R.string.exception_generic);
        assertEquals(noConnection, toastFor(new UnknownHostException()));
        assertEquals(fail, toastFor(new ConnectException()));
        assertEquals(timeout, toastFor(new SocketTimeoutException()));
        assertEquals(generic, toastFor(new RuntimeException()));
        // A BackendMsgException shows no toast; it is left to onFailure.
        assertNull(toastFor(new BackendMsgException(1, "场地已被预订")));
    }

    @Test
    public void authenticationErrorBroadcastsNoAuthAndSkipsOnFailure() {
        Recorder recorder = new Recorder();
        // An AuthenticationException never reaches onFailure; the NoAuth broadcast, read as the
        // latest one sent, takes its place.
        recorder.onError(new AuthenticationException());
        assertTrue(recorder.failures.isEmpty());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.dallerio.woyaoyundong.ACTION.NoAuth", sent.get(sent.size() - 1).getAction());

        // Other backend errors reach onFailure as the same instance.
        BackendMsgException backend = new BackendMsgException(2, "余额不足");
        Recorder other = new Recorder();
        other.onError(backend);
        assertSame(backend, other.failures.get(0));
    }
}
