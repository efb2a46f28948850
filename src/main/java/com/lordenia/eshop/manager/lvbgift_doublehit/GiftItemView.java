/*
 * One display slot: a flash layout with the sender's nickname, the gift name, the gift icon, a
 * light image and a count text. bindGift fills the slot from a gift. playAnimation then runs the
 * sequence: the layout slides in, the icon slides in, the count pulses once per gift, then the
 * slot exits and resets. The busy flag, the count and the shown number are fields shared with the
 * listener classes, which change them as the sequence advances.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

public final class GiftItemView extends FrameLayout {
	
	private LayoutInflater inflater;

	private RelativeLayout flashLayout;
	ImageView lightImage;
	StrokeTextView numberText;
	private TextView nickText;
	private TextView nameText;
	ImageView giftImage;
	// 展示的次数，比如x1,x2...
	int displayCount = 1;
	private ObjectAnimator repeatAnimator;
	/**
	 * Total number of gifts this slot counts through; GiftQueue adds combo gifts to it while the
	 * slot runs.
	 */
	int giftCount = 0;
	/**
	 * Set by FlyInStartListener at start and cleared by ResetStateListener at the end; GiftQueue
	 * uses it to find busy and free slots.
	 */
	boolean animating = false;
	private ImLvbItem currentItem;
			
	public GiftItemView(Context context) {
		this(context, null);
	}
	
	private GiftItemView(Context context, AttributeSet attrs) {	
		super(context, null);  
		inflater = LayoutInflater.from(context);			
		// Inflated without attaching and then added explicitly, so the layout's root becomes this
		// frame's only child.
		View view = inflater.inflate(R.layout.gift_doublehit_layout, this, false);	
		flashLayout = (RelativeLayout) view .findViewById(R.id.giftFlashLay);
		giftImage = (ImageView) view .findViewById(R.id.giftFlashImg);
		lightImage = (ImageView) view .findViewById(R.id.animation_light);
		numberText = (StrokeTextView)view.findViewById(R.id.animation_num);
		nickText = (TextView) view .findViewById(R.id.giftFlashNick);
		nameText = (TextView) view .findViewById(R.id.giftFlashName);
		addView(view);			
	}
	
	public final void setGiftCount(int count){
		this.giftCount = count;
		if(this.repeatAnimator != null){
			// The pulse plays repeatCount + 1 times, so a count of 5 gives 4 repeats and the text
			// runs from x1 to x5. GiftQueue calls this for combos while the slot is running.
			this.repeatAnimator.setRepeatCount(this.giftCount - 1);
		}
	}
	
	/**
	 * 是否处于动画状态
	 */
	public final boolean isAnimating() {
		return animating;
	}
	
	/**
	 * 是否是当前视图中的礼物
	 */
	public final boolean isSameGift(ImLvbItem gift) {
		return this.currentItem != null && (this.currentItem.getUseridFrom() == gift.getUseridFrom()) && (this.currentItem.getGiftId() == gift.getGiftId());
	}	
	
	public final AnimatorSet playAnimation(int giftCount) {
		// Icon, light and count start hidden, and the listeners reveal each one as its stage
		// begins.
		giftImage.setVisibility(INVISIBLE);
		lightImage.setVisibility(INVISIBLE);	
		numberText.setVisibility(INVISIBLE);	
		// showGiftAnimation 第一步，先往左之从从屏幕之外飞入
		ObjectAnimator flyFromLtoR = GiftAnimators.createFlyFromLtoR(flashLayout, 
				-getWidth(), 
				0, 
				400, 
				new OvershootInterpolator());
		flyFromLtoR.addListener(new FlyInStartListener(this));				
		// showGiftAnimation 第一步，显示礼物图标，然后才执行第二步
		ObjectAnimator flyFromLtoR2 = GiftAnimators.createFlyFromLtoR(giftImage, 
				-getWidth(), 
				0, 
				400, 
				new DecelerateInterpolator());	
		flyFromLtoR2.addListener(new GiftIconListener(this));
		// showGiftAnimation 第二步，完成下来的数字从1.7变成0.8,然后再变1
		PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX",1.7f, 0.8f, 1.0f);
		PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY",1.7f, 0.8f, 1.0f);		
		// 整个showGiftAnimation第二步动画之完成下落数字，以及Alpha从1到0再到1
		ObjectAnimator objAnim2 = ObjectAnimator.ofPropertyValuesHolder(numberText, pvhX2,pvhY2,PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f)).setDuration(480);
		objAnim2.setRepeatCount(giftCount - 1);
		this.repeatAnimator = objAnim2;
		this.repeatAnimator.addListener(new RepeatCountListener(this));
		// showGiftAnimation 第三步，动画执行之后消失
		// translateStop
		ObjectAnimator translateStop = GiftAnimators.createFadeAnimator(this, 0, -100, 300, 400);
		translateStop.addListener(new HideOnEndListener(this));
		
		//closeAnimation 第一步，恢复位置
		ObjectAnimator translateStart = GiftAnimators.createFadeAnimator(this, 100, 0, 20, 0);
				
		// 整个showGiftAnimation 从第一步开始，执行到第四步结束
		AnimatorSet setAnim = new AnimatorSet();		
		// Chain order: flash slide, icon slide, count pulses, then translateStop, which hides the
		// slot when it ends, then translateStart.
		setAnim.play(flyFromLtoR).before(flyFromLtoR2);
		setAnim.play(this.repeatAnimator).after(flyFromLtoR2);
		setAnim.play(translateStop).after(this.repeatAnimator);		
		setAnim.play(translateStart).after(translateStop);
		setAnim.start();		
		// Registered before the QueueAdvanceListener that GiftQueue.startDisplay adds, so the slot
		// is marked idle and its number reset before the queue reuses it.
		setAnim.addListener(new ResetStateListener(this));
		return setAnim;
	}
	
	/**
	 * bind礼物模型
	 */
	public final void bindGift(ImLvbItem gift) {		
		this.currentItem = gift;
		// A zero count keeps the previous count instead of overwriting it.
		if (gift.getGiftCount() != 0) {
            giftCount = gift.getGiftCount();
            this.setGiftCount(gift.getGiftCount());
        }
        if (!TextUtils.isEmpty(gift.getNickFrom())) {
        	nickText.setText(gift.getNickFrom());
        }
        if (!TextUtils.isEmpty(gift.getGiftName())) {
        	nameText.setText(gift.getGiftName());
        }
        if(!TextUtils.isEmpty(gift.getGiftImage().trim())){
			ImageLoader2.load(giftImage.getContext(), giftImage, gift.getGiftImage().trim(), R.drawable.chatroom_giftsend, 100, 100);
		}
        nickText.getText().toString();
	}
}
