/*
 * Feeds raw JSON bodies to TypedResponseCallback and records what its listener receives. The class
 * passed in chooses the type of Data: a JSON array becomes a List of that class and an object
 * becomes a single instance. An unparsable body or onFailure gives an empty code, and an error
 * body without Data gives its code with null data.
 */
package com.pelrevia.flowerrecog.util.http;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TypedResponseCallbackTest {

    /**
     * Shared by every callback the helper makes, so each assertion reads the result of the most
     * recent call.
     */
    private String code;
    private Object data;

    /**
     * cls decides what Data is parsed into; T is erased at run time, so the tests cast data
     * themselves.
     */
    private <T> TypedResponseCallback<T> callback(Class<?> cls) {
        return new TypedResponseCallback<>(new TypedResponseCallback.TypedListener<T>() {
            @Override
            public void onResult(String errCode, Response response, T t) {
                code = errCode;
                data = t;
            }
        }, cls);
    }

    @Test
    public void dataBecomesListOrObject() {
        // Nested objects such as AndroidLocation are filled in too, and the second element simply
        // has none.
        callback(RecogResultBean.class).onResponse(200, "{\"ErrCode\":\"200\",\"ErrMsg\":\"ok\",\"Data\":[{\"Id\":\"r1\",\"Name\":\"月季\","
                + "\"AndroidLocation\":{\"BtnName\":\"买花\"}},{\"Id\":\"r2\",\"Name\":\"玫瑰\"}]}");
        assertEquals("200", code);
        List<RecogResultBean> list = (List<RecogResultBean>) data;
        assertEquals(2, list.size());
        assertEquals("月季", list.get(0).getName());
        assertEquals("买花", list.get(0).getAndroidLocation().getBtnName());

        callback(UserBean.class).onResponse(200, "{\"ErrCode\":\"200\",\"Data\":{\"Id\":\"9\",\"Nick\":\"flora\"}}");
        assertEquals("flora", ((UserBean) data).getNick());
    }

    @Test
    public void badBodyOrFailureGiveEmptyCodeAndNoData() {
        callback(UserBean.class).onResponse(200, "not json");
        assertEquals("", code);
        assertNull(data);
        // A well-formed error body still reports its code, and with no Data field the data is
        // null.
        callback(UserBean.class).onResponse(200, "{\"ErrCode\":\"500\",\"ErrMsg\":\"no user\"}");
        assertEquals("500", code);
        assertNull(data);
        callback(UserBean.class).onFailure(500, "", null);
        assertEquals("", code);
    }
}
