/*
 * Shows a text page picked by the integer "type" extra: points rules, service agreement, about us,
 * privacy policy, registration agreement or a notice. initData maps the type to a title and a
 * content name and posts that name to the content endpoint. The returned content is rendered as
 * rich text into the single text view, and a failed request closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.ContentEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.zzhoujay.richtext.RichText;

public class ContentActivity extends BaseModuleActivity {

    public static final int TYPE_SCORE_RULE = 1;
    public static final int TYPE_SERVICE_RULE = 2;
    public static final int TYPE_ABOUT_US = 3;
    public static final int TYPE_PRIVACY = 4;
    public static final int TYPE_REGISTER = 5;
    public static final int TYPE_AUTH = 6;

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_serviceagreement;
    }

    int type;

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 0);
        // For a type outside 1 to 6, tag stays null and the default title set below is kept. The
        // request is still sent, with the text "null" as the name, because tag + "" turns null
        // into that string.
        String tag = null;
        titleLayout.setTitle("服务协议");
        switch (type) {
            case TYPE_SCORE_RULE:
                titleLayout.setTitle("积分规则");
                tag = "INTEGRAL_ROLES";
                break;
            case TYPE_SERVICE_RULE:
                titleLayout.setTitle("服务协议");
                tag = "SERVICE_AGREEMENT";
                break;
            case TYPE_ABOUT_US:
                titleLayout.setTitle("关于我们");
                tag = "ABOUT_US";
                break;
            case TYPE_PRIVACY:
                titleLayout.setTitle("隐私政策");
                tag = "PRIYACY_POLICY";
                break;
            case TYPE_REGISTER:
                titleLayout.setTitle("注册协议");
                tag = "REGISTER_AGREEMENT";
                break;
            case TYPE_AUTH:
                titleLayout.setTitle("温馨提示");
                tag = "AUTH_POLICY";
                break;
        }
        HttpJsonBuilder builder = new HttpJsonBuilder.Builder().addEqual("name", tag + "").build();
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_CONTENT_GET).setJson(builder.toJson()).enqueue(new CommonHttpCallback<ContentEntity>() {
            @Override
            public void serviceSuccessResult(ContentEntity data) {
                // The content goes through RichText, so markup in it is rendered rather than shown
                // as raw text.
                RichText.from(data.getData().getContent()).into(tvContent);
            }

            @Override
            public void serviceFailedResult(ContentEntity data) {
                // A failed lookup closes the screen instead of leaving it blank.
                finish();
            }
        });
    }
}
