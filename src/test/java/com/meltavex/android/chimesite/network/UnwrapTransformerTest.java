/*
 * Checks how UnwrapTransformer and OptionalTransformer turn an ApiResult envelope into its data or
 * an error, on both Single and Observable.
 */
package com.meltavex.android.chimesite.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Single;

/** The envelope rules of OptionalTransformer and UnwrapTransformer. */
@RunWith(RobolectricTestRunner.class)
public class UnwrapTransformerTest {

    private static ApiResult<String> result(String json) {
        // The anonymous TypeToken keeps the String type argument, so Gson reads data as
        // ApiResult<String>.
        return new Gson().fromJson(json, new TypeToken<ApiResult<String>>() {}.getType());
    }

    private static void assertApiError(String code, String msg, Throwable error) {
        // Any error that is not an APIException fails here with a ClassCastException.
        APIException ex = (APIException) error;
        assertEquals(code, ex.getCode());
        assertEquals(msg, ex.getMsg());
    }

    @Test
    public void aFailedStatusEndsEitherStreamInAnApiException() {
        // Status code 700002 is not success, so both transformers fail with code "700002" and the
        // server's message.
        ApiResult<String> refused = result("{\"data\":\"x\",\"status\":{\"code\":700002,\"msg\":\"Wrong password\"}}");
        assertApiError("700002", "Wrong password",
                Single.just(refused).compose(new UnwrapTransformer<String>()).test().errors().get(0));
        assertApiError("700002", "Wrong password",
                Observable.just(refused).compose(new OptionalTransformer<String>()).test().errors().get(0));
    }

    @Test
    public void successGivesTheDataAndNullDataIsAbsentOrAnUnconvertedError() {
        // Code 0 with data emits just the data.
        Single.just(result("{\"data\":\"token-1\",\"status\":{\"code\":0}}"))
                .compose(new UnwrapTransformer<String>()).test().assertResult("token-1");

        // Code 0 without data: OptionalTransformer gives an absent Optional, while
        // UnwrapTransformer fails with an IllegalStateException that is not converted to an
        // APIException.
        ApiResult<String> statusOnly = result("{\"status\":{\"code\":0,\"msg\":\"ok\"}}");
        Optional<String> absent = Single.just(statusOnly)
                .compose(new OptionalTransformer<String>()).blockingGet();
        assertFalse(absent.isPresent());
        Single.just(statusOnly).compose(new UnwrapTransformer<String>()).test()
                .assertError(IllegalStateException.class);
        Observable.just(statusOnly).compose(new UnwrapTransformer<String>()).test()
                .assertError(IllegalStateException.class);
    }

    @Test
    public void transportErrorsAndAMissingStatusAreConverted() {
        // An upstream IOException is passed through the error conversion and comes out as
        // SERVER_UNAVAILABLE.
        Single.<ApiResult<String>>error(new IOException("connection reset"))
                .compose(new UnwrapTransformer<String>()).test()
                .assertError(e -> "SERVER_UNAVAILABLE".equals(((APIException) e).getCode()));
        // An envelope with data but no status ends as UNKNOWN.
        Observable.just(result("{\"data\":\"x\"}"))
                .compose(new OptionalTransformer<String>()).test()
                .assertError(e -> "UNKNOWN".equals(((APIException) e).getCode()));
    }
}
