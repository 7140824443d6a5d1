/*
 * Shows the user's UID, read from SPHelper's stored user info, beside an account text from the
 * layout. Each of them can be copied to the clipboard with a confirmation toast. Another button
 * opens a notice page in BaseWebActivity.
 */
package io.dcloud.H57C07C86.activity.user.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H57C07C86.R;
import io.dcloud.H57C07C86.activity.BaseActivity;
import io.dcloud.H57C07C86.activity.BaseWebActivity;
import io.dcloud.H57C07C86.entity.WebBean;
import io.dcloud.H57C07C86.utils.SPHelper;
import io.dcloud.H57C07C86.utils.ToastUtils;
import io.dcloud.H57C07C86.utils.Util;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_transfer_graphic)
public class TransferGraphicAc extends BaseActivity {
    @ViewInject(R.id.tv_id)
    TextView tv_id;

    @ViewInject(R.id.tv_account)
    TextView tv_account;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title.setText(getString(R.string.s_transfer_graphic));
        // Any exception while reading the stored user info is swallowed, leaving tv_id with its
        // layout text.
        try{
            tv_id.setText(SPHelper.getUserInfoList(this).getUID());
        }catch (Exception e){}
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Event({R.id.ll_left,R.id.tv_gonggao,R.id.tv_copy_acc,R.id.tv_copy_id})
    private void TransferGraphicOnlick(View view){
        switch (view.getId()){
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_gonggao:
                // The notice title and address travel to BaseWebActivity inside a WebBean under
                // the extra key "bean".
                startActivity(new Intent(this, BaseWebActivity.class)
                        .putExtra("bean",new WebBean("《关于强调平台合法交易公告》",
                                "http://www.notice.example/contents/5/383.html")
                ));
                break;
            case R.id.tv_copy_acc:
                // tv_account is never set in this class, so this copies whatever text the layout
                // gives it.
                Util.setClipboard(this,tv_account.getText().toString());
                ToastUtils.showShort("复制成功");
                break;
            case R.id.tv_copy_id:
                Util.setClipboard(this,tv_id.getText().toString());
                ToastUtils.showShort("复制成功");
                break;
        }
    }
}
