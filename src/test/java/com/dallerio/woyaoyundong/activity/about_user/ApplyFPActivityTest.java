/*
 * Tests the invoice form for a paid order. The amount shown is actualAmount in whole yuan, by
 * integer division: 8000 cents gives "80". Commit checks the fields in order and toasts the first
 * failure: the rule agreement, then the email, then, for 公司, the taxpayer code. Fields are edited
 * through input dialogs from OrderFixtures.input, which stay open after an invalid entry and close
 * after a valid one.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dallerio.woyaoyundong.OrderFixtures.firstOrder;
import static com.dallerio.woyaoyundong.OrderFixtures.input;
import static com.dallerio.woyaoyundong.OrderFixtures.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyFPActivityTest extends AppTest {

    /**
     * Resets first, so a toast from an earlier step is not mistaken for this click's toast. The
     * result is null if the click toasts nothing.
     */
    private static String toastAfter(View view) {
        ShadowToast.reset();
        click(view);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void invoiceFormChecksEachFieldThenSubmits() {
        login();
        OrderInfo paid = firstOrder("2");
        ApplyFPActivity screen = Robolectric.buildActivity(ApplyFPActivity.class,
                new Intent().putExtra("orderId", paid.orderId)).setup().get();
        TextView amount = screen.findViewById(R.id.tv_fp_number);
        await(() -> amount.length() > 0);
        assertEquals(String.valueOf(paid.actualAmount / 100), amount.getText().toString());
        assertEquals("个人", ((TextView) screen.findViewById(R.id.tv_fp_type)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fp_code).getVisibility());
        View commit = screen.findViewById(R.id.tv_commit);

        assertEquals("请先同意开票规则", toastAfter(commit));
        click(screen.findViewById(R.id.check_rule));
        assertEquals("请输入正确的邮箱", toastAfter(commit));

        // A valid email closes its dialog; an invalid phone number keeps the dialog open and
        // toasts.
        click(screen.findViewById(R.id.ll_get_mail));
        assertFalse(input("zs@mail.example").isShowing());
        click(screen.findViewById(R.id.ll_phone_number));
        assertTrue(input("12345").isShowing());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // The first item of the type dialog is 公司, which reveals the taxpayer code row and adds
        // that field to the commit checks.
        click(screen.findViewById(R.id.ll_fp_type));
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 0, 0);
        assertEquals("公司", ((TextView) screen.findViewById(R.id.tv_fp_type)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fp_code).getVisibility());
        assertEquals("请输入正确的纳税人识别码", toastAfter(commit));
        click(screen.findViewById(R.id.ll_fp_code));
        assertTrue(input("1234").isShowing());
        assertFalse(input("91110105MA00000000").isShowing());

        click(screen.findViewById(R.id.tv_rule));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With every field valid and the rule ticked, commit succeeds and the order's
        // invoiceStatus becomes 2.
        click(commit);
        await(() -> "提交成功,请耐心等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order(paid.orderId).invoiceStatus);
    }
}
