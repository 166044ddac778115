/*
 * Drives the recognition presenters against the stub server with one-colour pictures. The ids of
 * the results are then used to confirm a result, ask for help and load share pictures. Goods are
 * paged for a plant name. Confirming, or asking for help, a second time for the same id is refused
 * with the server's message.
 */
package com.pelrevia.flowerrecog.presenter.recog;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.util.JsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecogJobsTest extends ServerJobTest {

    @Test
    public void differentPicturesGiveDifferentPlants() throws Exception {
        // Each colour leads to its own first result, so the two runs must give different names and
        // ids.
        List<RecogResultBean> red = recognise(0xc02838), yellow = recognise(0xe0b020);
        assertEquals("月季", red.get(0).getName());
        assertEquals("向日葵", yellow.get(0).getName());
        assertNotEquals(red.get(0).getId(), yellow.get(0).getId());
        RecogResultBean.AndroidLocation shop = red.get(0).getAndroidLocation();
        // The shop location's param is JSON whose skipTarget is the plant name.
        assertEquals("月季", JsonUtils.toMap(shop.getParam()).get("skipTarget"));
        assertTrue(red.get(0).getHtmlUrl().startsWith(server.url()));

        // A Base64 input that jpeg did not make yields an empty list rather than null, unlike the
        // no-network case below.
        new RecogPresenterImpl(view).recognize("bm90IGEgcGljdHVyZQ==", "0");
        assertTrue(((List<?>) await("onResults")).isEmpty());
    }

    @Test
    public void confirmingAResultTwiceIsRefused() throws Exception {
        RecogResultBean result = recognise(0x5078c8).get(0);
        new ResultPresenterImpl(view).confirmResult(result.getId());
        assertEquals("感谢确认: 绣球", await("onResultConfirmed"));
        new ResultPresenterImpl(view).confirmResult(result.getId());
        assertEquals("已经确认过了", await("onConfirmFailed"));
    }

    @Test
    public void askingForHelpOnceIsAccepted() throws Exception {
        // Help requests are made for the user stored in AppConfig.userId, so a login comes first.
        login("13800000001");
        String id = recognise(0x286e32).get(0).getId();
        new RecogPresenterImpl(view).requestHelp(id);
        assertEquals("已发布到识花广场, 等待花友鉴定", await("onHelpRequested"));
        new RecogPresenterImpl(view).requestHelp(id);
        assertEquals("已经求助过了", await("onHelpRequestFailed"));
    }

    @Test
    public void sharePicturesLinkToTheResult() throws Exception {
        String id = recognise(0xebe6d7).get(0).getId();
        new SharePresenterImpl(view).loadSharePics(id);
        List<RecogSharePicBean> pics = await("onSharePicsLoaded");
        assertEquals(3, pics.size());
        // Link indices start at 0, so the third picture's link path ends in /2.
        assertTrue(pics.get(2).getLinkUrl().contains("/share/" + id + "/2"));
    }

    @Test
    public void goodsArePagedByTheLastSkipTarget() throws Exception {
        new CityGoodsPresenterImpl(view).loadCityGoods("月季", "");
        List<FlowerCityGoodBean> first = await("onCityGoodsLoaded");
        // The third good's skipTarget is the cursor for the next page: an empty cursor gives 3
        // goods, and this one gives the remaining 1.
        new CityGoodsPresenterImpl(view).loadCityGoods("月季", first.get(2).getSkipTarget());
        List<FlowerCityGoodBean> second = await("onCityGoodsLoaded");
        assertEquals(3, first.size());
        assertEquals(1, second.size());
        assertEquals("月季 干花", second.get(0).getGoodsTitle());
    }

    @Test
    public void withoutNetworkTheResultIsNull() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the presenter reports null instead of an empty list; await still
        // returns because it checks the key, not the value.
        shadowOf(manager).setActiveNetworkInfo(null);
        new RecogPresenterImpl(view).recognize("", "0");
        assertNull(await("onResults"));
    }
}
