/*
 * Tests the profile screen of a logged-in user. It shows the masked mobile number, nickname and
 * gender, and it edits the nickname with a length rule and the gender through a list dialog. The
 * avatar is picked from a registered gallery app, uploaded and saved as a URL. The password row
 * opens the reset screen. Opening the screen without a session finishes it and starts login.
 * user() reads the session, so each check sees what the screen saved there.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.ForgetPassWordActivity;
import com.dallerio.woyaoyundong.activity.LoginActivity;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.selbemex.library.util.photo.PhotoPickHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayDeque;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static User user() {
        return SessionManager.getInstance().getUserInfo().getUser();
    }

    private UserInfoActivity open() {
        login();
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void showsTheProfileWithTheMobileMasked() {
        UserInfoActivity a = open();
        // Only the first three and last four digits of the mobile number stay visible.
        assertEquals("138****0000", text(a, R.id.phone));
        assertEquals("张三", text(a, R.id.nikeName));
        assertEquals("男", text(a, R.id.sex));
    }

    @Test
    public void nicknameMustHave2To12CharactersAndIsSaved() {
        UserInfoActivity a = open();
        click(a.findViewById(R.id.nike_rl));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEdit(dialog);
        // A one-character name is below the limit of 2 to 12 characters.
        input.setText("王");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("昵称必须为2-12个字符", ShadowToast.getTextOfLatestToast());
        // A rejected name leaves the dialog open, so the same input can be corrected and submitted
        // again.
        assertTrue(dialog.isShowing());
        input.setText("王小五");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving updates both the session user and the row on screen.
        assertEquals("王小五", user().getName());
        assertEquals("王小五", text(a, R.id.nikeName));
    }

    /** The input dialog's one EditText. */
    private static EditText findEdit(Dialog dialog) {
        // A breadth-first search from the dialog's decor view returns the first EditText it meets,
        // and throws if there is none.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof EditText) return (EditText) v;
            // The ViewGroup test comes before the cast, so leaf views add nothing to the queue.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no input");
    }

    @Test
    public void genderChoiceIsSaved() {
        UserInfoActivity a = open();
        click(a.findViewById(R.id.sex_rl));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the gender list is 女. Both the view and id arguments are placeholders for this
        // click.
        dialog.getListView().performItemClick(null, 1, 1);
        // The choice is saved asynchronously, and it is stored as "F" in the session but shown as
        // 女.
        await(() -> "F".equals(user().getGender()));
        await(() -> "女".equals(text(a, R.id.sex)));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // A real 40x40 PNG is written so that decoding and compression have an actual image to
        // work on.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        Uri uri = Uri.fromFile(picked);
        // Registers the file's stream under its uri, so opening the uri through the content
        // resolver yields the picture.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        // Granting camera and storage permissions up front keeps permission prompts out of the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a gallery app is there, no crop app: the picked photo is compressed and delivered as is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, an intent that no app resolves fails to start. This fake
        // gallery resolves exactly the intent PhotoPickHelper.galleryIntent builds.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(PhotoPickHelper.galleryIntent(), gallery);

        UserInfoActivity a = open();
        click(a.findViewById(R.id.head_rl));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Runs the work posted to the main looper so the pick intent is actually started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Sends the picked uri back as a successful result, as the gallery app would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(user().getAvatar());
        // The upload replaces the local file with a server URL starting with http.
        assertTrue(user().getAvatar().startsWith("http"));
    }

    @Test
    public void passwordRowOpensResetAndALostSessionOpensLogin() {
        UserInfoActivity a = open();
        click(a.findViewById(R.id.password_rl));
        assertEquals(ForgetPassWordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Without a session, a new profile screen finishes itself and starts the login screen.
        SessionManager.getInstance().logout();
        UserInfoActivity b = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(b.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
