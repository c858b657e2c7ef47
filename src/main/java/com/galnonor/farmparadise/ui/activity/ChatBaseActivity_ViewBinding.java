/*
 * Extends the base list-refresh binding to wire ChatBaseActivity's title bar, text input, voice
 * recorder and the text and recorder panels. It also sends clicks on the send, picture, emoji and
 * keyboard views to the activity's onClick. The base constructor runs first, so its bindings exist
 * before these. unbind clears this class's bindings and calls the base unbind last.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.ui.view.VoiceRecorderView;

public class ChatBaseActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding{
    /**
     * This class keeps its own reference to the activity so unbind can detect a second call and
     * clear the fields below.
     */
    private ChatBaseActivity target;

    private View sendView;
    private View pictureView;
    private View emojiView;
    private View keyboardView;
    /**
     * Searches from the window's decor view.
     */
    public ChatBaseActivity_ViewBinding(ChatBaseActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public ChatBaseActivity_ViewBinding(final ChatBaseActivity target, View view){
        // The base binding runs against the same root view before this class binds its own fields.
        super(target,view);
        this.target = target;
        target.titleLayout = Utils.findRequiredViewAsType(view,R.id.tl_layout,"field 'titleLayout'", TitleLayout.class);
        target.edtContent = Utils.findRequiredViewAsType(view,R.id.edt_content,"field 'edtContent'", EditText.class);
        target.voiceRecorderView = Utils.findRequiredViewAsType(view,R.id.voice_recorder,"field 'voiceRecorderView'", VoiceRecorderView.class);
        target.llText = Utils.findRequiredViewAsType(view,R.id.ll_text,"field 'llText'", LinearLayout.class);
        target.llRecorder = Utils.findRequiredViewAsType(view,R.id.ll_recorder,"field 'llRecorder'", LinearLayout.class);
        target.tvRecorder = Utils.findRequiredViewAsType(view,R.id.tv_recorder,"field 'tvRecorder'", TextView.class);
        // These four views have no activity field; they are stored only so unbind can detach their
        // listeners.
        View sendView = Utils.findRequiredView(view, R.id.tv_send, "method 'onClick'");
        this.sendView = sendView;
        // Every listener here forwards to the one onClick, which tells the buttons apart by view
        // id.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View pictureView = Utils.findRequiredView(view, R.id.img_picture, "method 'onClick'");
        this.pictureView = pictureView;
        pictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View emojiView = Utils.findRequiredView(view, R.id.img_emoji, "method 'onClick'");
        this.emojiView = emojiView;
        emojiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View keyboardView = Utils.findRequiredView(view, R.id.img_keyboard, "method 'onClick'");
        this.keyboardView = keyboardView;
        keyboardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        final ChatBaseActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleLayout = null;
        target.edtContent = null;
        target.voiceRecorderView = null;
        target.llText = null;
        target.llRecorder = null;
        target.tvRecorder = null;
        sendView.setOnClickListener(null);
        sendView = null;
        pictureView.setOnClickListener(null);
        pictureView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
        keyboardView.setOnClickListener(null);
        keyboardView = null;
        // The base unbind runs after this class has cleared its own bindings, the reverse of
        // construction order.
        super.unbind();
    }
}
