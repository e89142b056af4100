/*
 * Shows the result of a prize draw in a custom dialog, reading a JSON reply passed to the
 * three-argument constructor. onCreate inflates the layout, then findViews looks up the views,
 * then bindResult fills them; bindResult depends on the fields findViews sets, so that order
 * matters. The reply's code picks the case: a prize with name and image, a regret message with a
 * continue button, fixed regret texts, or a jump to the login screen.
 */
package app.prize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex.actvity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.tallavex_citv.tools.ImageLoader;

public class PrizeDialog extends Dialog {
    private TextView titleText;
    private TextView contentText;
    private Button awardButton;
    private TextView closeText;
    private ImageView prizeImage;
    private Button continueButton;

    /**
     * Raw JSON reply; only the three-argument constructor sets it, so dialogs built otherwise skip
     * result rendering and only get their click listeners.
     */
    private String data;
    Context context;

    public PrizeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PrizeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public PrizeDialog(Context context, int themeResId, String data) {
        super(context, themeResId);
        this.context = context;
        this.data = data;
    }

    public PrizeDialog(Context context, boolean cancelable,
                       DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void findViews() {
        titleText = (TextView)findViewById(R.id.dialog_title);
        contentText = (TextView)findViewById(R.id.content);
        awardButton = (Button)findViewById(R.id.get_award);
        closeText = (TextView)findViewById(R.id.close);
        prizeImage = (ImageView)findViewById(R.id.prize_img);
        continueButton = (Button)findViewById(R.id.continue_btn);
    }

    public void bindResult() {
        closeText.setTypeface(FontHelper.getTypeface(context));

        // A reply with code "1" needs a data object holding name and thumb; the name becomes the
        // content text and thumb is loaded into the prize image, with only the award button shown.
        if(data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if(jsonObject.getString("code").equals("1")){
                    JSONObject object = jsonObject.getJSONObject("data");
                    contentText.setText(object.getString("name"));
                    titleText.setText(R.string.congratulation);
                    ImageLoader.getInstance().displayImage(prizeImage, object.getString("thumb"));
                    awardButton.setText(R.string.get_award);
                    awardButton.setVisibility(View.VISIBLE);
                    continueButton.setVisibility(View.GONE);
                }else if(jsonObject.getString("code").equals("-1")){
                    titleText.setText(R.string.regret);
                    contentText.setText(jsonObject.getString("msg"));
                    continueButton.setText(R.string.continue_shark);
                    awardButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.VISIBLE);
                }else if(jsonObject.getString("code").equals("-3")){
                    titleText.setText(R.string.regret);
                    contentText.setText(R.string.non_activities);
                    awardButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.GONE);
                }else if(jsonObject.getString("code").equals("-4")){
                    titleText.setText(R.string.regret);
                    contentText.setText(R.string.use_no);
                    awardButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.GONE);
                }else if(jsonObject.getString("code").equals("-99")){
                    // Code "-99" opens the login screen and finishes the host; the cast requires
                    // the dialog's context to be an Activity, otherwise it throws
                    // ClassCastException.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }else {
                    // Any other code hides both buttons and sets neither title nor content, so the
                    // layout's own text stays.
                    awardButton.setVisibility(View.GONE);
                    continueButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        awardButton.setOnClickListener(new PrizeRecordClickListener(this));
        closeText.setOnClickListener(new CloseClickListener(this));
        continueButton.setOnClickListener(new ContinueClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);

        this.findViews();

        this.bindResult();
    }
}
