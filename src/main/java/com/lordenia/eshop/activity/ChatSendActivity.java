/*
 * Builds a post from text, optional pictures, an optional linked product and topics, then sends it
 * through an AsyncCallBackTask. onCreate reads the product, topic and order-detail flag from the
 * intent and sets up the title bar, the picture grid and the product card. The title's right
 * button starts the upload once at least two characters are typed. The grid list ends with an "add
 * picture" placeholder, which removeImage puts back after a removal. handleSendResult turns the
 * server's reply string into toasts, and on success it can notify an open MyOrderDetailsActivity
 * before closing.
 */
package com.lordenia.eshop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.UploadImgAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.eshop.entity.UploadImgItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_btn:
                // Trimmed text shorter than 2 characters is rejected. Otherwise a running upload
                // is cancelled and a fresh task started, so each press starts a new send rather
                // than waiting for the old one.
                if (contentInput.getText().toString().trim().length() < 2)
                    showToast("至少输入2个字");
                else
                {
                    if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING)
                        uploadTask.cancel(true);
                    // A new task is made for each send because an AsyncTask can be executed only
                    // once.
                    uploadTask = new AsyncCallBackTask(this, uploadCallback);
                    uploadTask.execute();
                }
                break;
            case R.id.topic_layout:
                Intent intent = new Intent(this, SelectTopicActivity.class);
                // Product id 0 stands for no product. The Serializable cast relies on topics
                // holding a serializable list such as the ArrayList it starts as.
                intent.putExtra("productId", product == null ? 0 : product.getPid());
                intent.putExtra("isHaveTopic", false);

                intent.putExtra("selectedTopicLists", (Serializable) topics);
                startActivity(intent);
                break;
            case R.id.icon_send_annoymous:
            case R.id.anonymous_send_text:
                // anonymousState alternates between 1 and 0. icon_sendtz_annoymous goes with 1 and
                // the selected icon with 0, which matches the state onCreate sets.
                if (anonymousState == 0)
                {
                    anonymousIcon.setBackgroundResource(R.drawable.icon_sendtz_annoymous);
                    anonymousState = 1;
                } else
                {
                    anonymousIcon.setBackgroundResource(R.drawable.icon_sendtz_annoymous_selected);
                    anonymousState = 0;
                }
                break;
            case R.id.chat_product:
                // Reachable only when a product exists, because onCreate hides productLayout
                // otherwise.
                startActivity(new Intent(this, ProductDetailsActivity.class).putExtra("pid", product.getPid()));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendchat);
        product = (ProductItem) getIntent().getSerializableExtra("productItem");
        topic = (TopicItem) getIntent().getSerializableExtra("topicItem");
        if (topic != null)
            topicId = "" + topic.getTopic_id();

        // 1 marks a post started from an order detail screen; it decides whether handleSendResult
        // notifies MyOrderDetailsActivity.
        fromOrderDetail = getIntent().getIntExtra("isFromOrderDetail", 0);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "发帖",
                                         getResources().getColor(R.color.default_head_bg), false, true, true, false, "发布");
        titleBar.getRightButton().setTextSize(16f);
        titleBar.getTitleText().setTextColor(getResources().getColor(R.color.default_theme_textcolor_normal));
        titleBar.getLeftLayout().setOnClickListener(this);
        titleBar.getRightButton().setOnClickListener(this);
        titleRightButton = titleBar.getRightButton();

        contentInput = (EditText) findViewById(R.id.chat_edit);
        CommonUtils.showSoftKeyboard(this);

        imageGrid = (GridView) findViewById(R.id.gridview_imgs);
        imageGrid.setOnItemClickListener(this);
        // The grid starts with only the placeholder item, which onItemClick treats as the
        // add-picture cell.
        UploadImgItem last_item = new UploadImgItem();
        last_item.setLastItem(true);
        uploadImages.add(last_item);
        imageAdapter = new UploadImgAdapter(this, uploadImages);

        imageGrid.setAdapter(imageAdapter);

        productInfoView = findViewById(R.id.myview2);
        productIcon = (ImageView) findViewById(R.id.tz_product_icon);
        productName = (TextView) findViewById(R.id.tz_product_name);
        productPrice = (TextView) findViewById(R.id.tz_product_price);
        productLayout = (RelativeLayout) findViewById(R.id.chat_product);
        awardMoneyText = (TextView) findViewById(R.id.tz_product_award_money);

        topicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
        anonymousIcon = (ImageView) findViewById(R.id.icon_send_annoymous);
        anonymousText = (TextView) findViewById(R.id.anonymous_send_text);
        findViewById(R.id.select_topic_name);

        anonymousIcon.setBackgroundResource(R.drawable.icon_sendtz_annoymous);
        anonymousState = 1;

        anonymousIcon.setOnClickListener(this);
        anonymousText.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);

        if (product == null)
        {
            productLayout.setVisibility(View.GONE);
            productInfoView.setVisibility(View.GONE);
            contentInput.setHint(R.string.send_normal_tz_tip);
        } else
        {
            contentInput.setHint(R.string.sendchat_tip);
            productLayout.setVisibility(View.VISIBLE);
            productInfoView.setVisibility(View.VISIBLE);
            // An empty icon path uses the default picture instead of the image loader.
            if (product.getIcon().length() > 0)
            {
                imageLoader.displayImage(product.getIcon(), productIcon, AppStatus.imageOptions, null, null);
            } else
            {
                productIcon.setImageResource(R.drawable.icon_default_bg);
            }
            productName.setText(product.getpName());
            awardMoneyText.setText(product.getAward_money() + "元/笔");
            // Shows the price with two decimals; for example 12.5 becomes "12.50".
            productPrice.setText(String.format("%.2f", product.getPrice()));

        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tapping the last cell opens the picture chooser only when that cell is the placeholder;
        // the chooser gets the number of real pictures, so 3 pictures plus the placeholder pass 3.
        // Any other cell asks whether to remove that picture.
        if (position == uploadImages.size() - 1 && uploadImages.get(uploadImages.size() - 1).isLastItem())
        {
            Intent intent = new Intent(ChatSendActivity.this, ImgFileTypeActivity.class);
            intent.putExtra("cur_upload_img", uploadImages.size() - 1);
            startActivity(intent);
        } else
        {
            // Stored in a field so the dialog's OK callback removes the same item that was tapped.
            selectedPosition = position;
            AlertDialog dialog = new AlertDialog.Builder(ChatSendActivity.this).setTitle("取消图片")
                    .setMessage("确定取消上传该图片?")
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            removeImage(selectedPosition);
                        }
                    })
                    .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    // Removes the picture and keeps the "add picture" placeholder at the end of the grid
    void removeImage(int position)
    {
        // Positions from onItemClick never point at the placeholder, because tapping the
        // placeholder opens the chooser instead.
        uploadImages.remove(position);
        if (!uploadImages.get(uploadImages.size() - 1).isLastItem())
        {
            UploadImgItem last_item = new UploadImgItem();
            last_item.setLastItem(true);
            uploadImages.add(last_item);
        }
        imageAdapter.notifyDataSetChanged();
    }

    void handleSendResult(String result)
    {
        // A null reply is treated as a network failure.
        if (result == null)
        {
            showToast(getString(R.string.net_error));
        } else
        {
            try
            {
                JSONObject json = new JSONObject(result);
                // response_result 100 means success: a review-pending toast, then message 1 to the
                // order detail screen's handler when the post came from there and that screen is
                // registered, then the activity closes.
                if (json.getInt("response_result") == 100)
                {
                    showToast("提交成功,审核中");
                    if (fromOrderDetail == 1 && AppStatus.getActivity("MyOrderDetailsActivity") != null)
                    {
                        ((MyOrderDetailsActivity) AppStatus.getActivity("MyOrderDetailsActivity")).getHandler().sendEmptyMessage(1);
                    }
                    finish();
                } else
                {
                    // Any other result reads response_error_code. -5077 shows an account-suspended
                    // message, -5086 the comment_level_request text, and any other code the
                    // generic network error. A missing field throws JSONException, which is caught
                    // below with the same toast.
                    int errorCode = json.getInt("response_error_code");
                    if (errorCode == -5077)
                    {
                        showToast("亲 非常抱歉哦，您的帐号暂时被封禁，如有需要请联系客服");
                    } else if (errorCode == -5086)
                    {
                        showToast(getString(R.string.comment_level_request));
                    } else
                    {
                        showToast(getString(R.string.net_error));
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                showToast(getString(R.string.net_error));
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * Returns the ChatSendHandler built for this activity when its fields were initialised.
     */
    public final Handler getHandler()
    {
        return handler;
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }

    private GridView imageGrid;
    EditText contentInput;
    Button titleRightButton;
    UploadImgAdapter imageAdapter;
    /**
     * Backs the grid adapter, so changes must be followed by notifyDataSetChanged, as removeImage
     * does.
     */
    ArrayList<UploadImgItem> uploadImages = new ArrayList<UploadImgItem>();
    int selectedPosition;
    MessageDialog topicPickerView;
    private ImageView productIcon;
    private TextView productName;
    private TextView productPrice;
    private TextView awardMoneyText;
    ProductItem product;
    private TopicItem topic;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private View productInfoView;
    private ImageView anonymousIcon;
    private TextView anonymousText;
    /**
     * Starts at 0 here, but onCreate sets it to 1 to match the unselected icon.
     */
    int anonymousState = 0;
    List<TopicItem> topics = new ArrayList<>();
    /**
     * topicId stays empty unless a topic came in with the intent or was picked.
     */
    String topicId = "";
    private RelativeLayout productLayout;
    private RelativeLayout topicLayout;
    int fromOrderDetail;
    private boolean isSending = false;
    private AsyncCallBackTask uploadTask;
    private Handler handler = new ChatSendHandler(this);
    /**
     * Passed to each new AsyncCallBackTask that the send button creates.
     */
    private AsyncCallBackTask.Callback uploadCallback = new ChatSendCallback(this);
    String sendTag;
}
