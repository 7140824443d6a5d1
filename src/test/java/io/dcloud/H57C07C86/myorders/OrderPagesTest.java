/*
 * Covers the order's secondary pages as the taker sees them, each opened from the details screen
 * of a taken order. The message test reads a message the publisher posted, sends an empty one and
 * then a real one, and checks what the server stored. The picture test picks a file through the
 * album intent with storage permission granted, and uploads it with a caption. It then reads the
 * file back from the address the server recorded. The tips test checks the service account and one
 * question, which opens its own answer screen.
 */
package io.dcloud.H57C07C86.myorders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.order.OrderDetailsActivity;
import io.dcloud.H57C07C86.activity.order.OrderMessageActivity;
import io.dcloud.H57C07C86.activity.order.OrderProblemActivity;
import io.dcloud.H57C07C86.activity.order.fragment.OrderPhotoFragment;
import io.dcloud.H57C07C86.activity.order.fragment.OrderSilkBagFrament;
import io.dcloud.H57C07C86.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import server.Order;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The other pages of an order: its messages, its progress pictures with the upload, and its tips. */
public class OrderPagesTest extends MyOrdersBase {

    @Test
    public void messagesAreReadAndWrittenOnTheirOwnScreen() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 留言"), taker);
        // Posted by the publisher through the server, so the taker's screens must load it rather
        // than create it.
        call(publisher, "LevelOrderMessageAdd", "ODSerialNo", o.serialNo, "Msg", "请尽快上号");
        OrderDetailsActivity details = details(orderTab(taker), o);
        RecyclerView shown = (RecyclerView) detailsPage(details).getView().findViewById(R.id.recycleview);
        // The details page already lists the message before the dedicated screen is opened.
        waitUntil("the message on the details", () -> shown.getAdapter().getItemCount() == 1);

        click(details.findViewById(R.id.ll_right));
        OrderMessageActivity messages = next(details, OrderMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycleview);
        waitUntil("the messages", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // The author is shown by role, 发单者, not by nickname.
        assertEquals("发单者", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_people));
        assertEquals("请尽快上号", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));

        // Sending with an empty input gives the 添加失败 toast and adds nothing, as the count of 2
        // later shows.
        click(messages.findViewById(R.id.tv_send));
        assertEquals("添加失败", toast());
        ((EditText) messages.findViewById(R.id.et_message)).setText("马上上号");
        click(messages.findViewById(R.id.tv_send));
        waitUntil("the new message", () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("马上上号", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_content));
        // The server stores the role name 接单者 as NickName for the taker's message.
        assertEquals("接单者", o.messages.get(1).get("NickName").getAsString());
        // The input box is emptied after a successful send.
        assertEquals("", text(messages.getWindow().getDecorView(), R.id.et_message));
    }

    @Test
    public void aProgressPictureIsUploadedToTheServerAndListed() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 截图"), taker);
        OrderDetailsActivity details = details(orderTab(taker), o);
        click(details.findViewById(R.id.tv_photo));
        // The helper from TakerActionsTest returns the fragment currently shown in the details
        // activity. The wait ends once it is the pictures page.
        waitUntil("the pictures tab", () -> TakerActionsTest.shown(details) instanceof OrderPhotoFragment);
        View page = TakerActionsTest.shown(details).getView();
        // Granted on the Robolectric application before the album is asked for, so the pick can go
        // ahead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // a picture from the album
        click(page.findViewById(R.id.iv_add));
        // The choice opens as a fragment tagged "pics", and its items can be read only once its
        // view exists.
        waitUntil("the choice", () -> details.getSupportFragmentManager().findFragmentByTag("pics") != null
                && details.getSupportFragmentManager().findFragmentByTag("pics").getView() != null);
        ViewGroup items = (ViewGroup) details.getSupportFragmentManager().findFragmentByTag("pics").getView().findViewById(R.id.ll_items);
        // Child 1 is the album entry, as the GET_CONTENT assertion below confirms.
        items.getChildAt(1).performClick();
        ShadowActivity.IntentForResult album = Shadows.shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // A small file of known bytes, which are later compared with what the server serves back.
        File picture = File.createTempFile("pic", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(picture.toPath(), bytes);
        // Hands the file's Uri back as the album's result, as a picker would.
        Shadows.shadowOf(details).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        click(page.findViewById(R.id.tv_commit));
        // Committing without a caption is refused with a toast before any upload.
        assertEquals("请填写截图说明", toast());
        ((EditText) page.findViewById(R.id.et_photo_explain)).setText("首图");
        click(page.findViewById(R.id.tv_commit));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycleview);
        waitUntil("the listed picture", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(toasts().contains("上传成功"));
        String address = o.progress.get(0).get("Img").getAsString();
        // The stored address starts with the host, "/Progress/" and the order's serial number plus
        // an underscore. The message shows the actual value on failure.
        assertTrue(address, address.startsWith(Constants.HOST + "/Progress/" + o.serialNo + "_"));
        assertEquals("首图", o.progress.get(0).get("Comment").getAsString());
        // The served content must equal the written bytes exactly, so the upload is checked end to
        // end.
        try (InputStream in = new URL(address).openStream()) {
            assertTrue(Arrays.equals(bytes, in.readAllBytes()));
        }
    }

    @Test
    public void theTipsPageShowsTheGamesServiceAccountAndOpensTheQuestions() throws Exception {
        Store.Account publisher = account(1000);
        Store.Account taker = account(1000);
        Order o = accept(publish(publisher, "黄金1-黄金3 锦囊"), taker);
        OrderDetailsActivity details = details(orderTab(taker), o);
        // Opens the 锦囊 tab, whose page is an OrderSilkBagFrament.
        click(details.findViewById(R.id.tv_silk_bag));
        waitUntil("the tips tab", () -> TakerActionsTest.shown(details) instanceof OrderSilkBagFrament);
        View page = TakerActionsTest.shown(details).getView();
        // the taker's WeChat service account of 英雄联盟 (site.json)
        waitUntil("the service account", () -> page.findViewById(R.id.ll_qrcode).isShown()
                && text(page, R.id.tv_wxac).equals("kefu_lol01"));
        // The label text includes its number, "8、".
        assertEquals("8、打完了然后怎么做？", text(page, R.id.tv_problem8));

        click(page.findViewById(R.id.tv_problem8));
        OrderProblemActivity problem = next(details, OrderProblemActivity.class);
        // The answer screen's title is a shortened form of the question.
        assertEquals("打完了怎么做", text(problem.getWindow().getDecorView(), R.id.tv_title));
        LinearLayout content = (LinearLayout) problem.findViewById(R.id.ll_content);
        // The first child of ll_content holds the first answer line.
        assertEquals("上传完单图——提交完单——等待验收", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
