/*
 * A FrameLayout that stacks a single-line TextView, with an optional left drawable, and an
 * ImageView that stays hidden except while a scale animation plays over it. The two-argument
 * constructor reads styled attributes into fields before calling initViews, because initViews
 * builds the children from those fields; the other constructors leave them at their Java defaults.
 * showScaleImage shows the image and starts the animation, and the listener callbacks show it at
 * start and hide it again at end.
 */
package com.dormetro.microvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dormetro.microvideo.R;

public class CustomScalableView extends FrameLayout implements Animation.AnimationListener{
	private TextView textView;
	private ImageView imageView;
	private Drawable drawableLeft;

	/**
	 * Loaded once per view and reused on every showScaleImage call, with this view as its
	 * listener.
	 */
	private Animation scaleAnimation;
	private boolean loved=false;


	private String attrText;
	private float textSize;
	private int textColor;
	private int drawablePadding;
	private Drawable scaleImage;
	
	public CustomScalableView(Context context) {
		super(context);
		initViews(context);
		loadAnimation(context);
	}
	
	public CustomScalableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CustomScalableView);
		// Only attributes actually present in the XML are visited, so fields for absent ones keep
		// null or 0, which initViews treats as not set.
		final int n=a.getIndexCount();
		for(int i=0;i<n;i++){
			final int attr=a.getIndex(i);
			switch(attr){
			case R.styleable.CustomScalableView_drawableLeft:
				drawableLeft=a.getDrawable(attr);
				break;
			case R.styleable.CustomScalableView_scaleImage:
				scaleImage=a.getDrawable(attr);
				break;
			case R.styleable.CustomScalableView_text:
				attrText=a.getString(attr);
				break;
			case R.styleable.CustomScalableView_textColor:
				textColor=a.getColor(attr, Color.BLACK);
				break;
			case R.styleable.CustomScalableView_textSize:
				textSize=a.getDimensionPixelSize(attr, 12);
				break;
			case R.styleable.CustomScalableView_drawablePadding:
				drawablePadding=a.getDimensionPixelSize(attr, 0);
				break;
			}
		}
		// Every value has already been copied into fields, so the array can be released here.
		a.recycle();
		// Must run after the attribute loop, since initViews reads drawableLeft, attrText,
		// textSize, textColor, drawablePadding and scaleImage.
		initViews(context);
		loadAnimation(context);
	}

	public CustomScalableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
		loadAnimation(context);
	}
	
	private void initViews(Context context){
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		
		LayoutParams textParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		textParams.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
		textView=new TextView(context);
		textView.setLayoutParams(textParams);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		// Gap between the text and its left drawable; 0 unless drawablePadding was given in XML.
		textView.setCompoundDrawablePadding(drawablePadding);
		textView.setText(attrText);
		// A null drawable is ignored, so the text has no left drawable when the attribute is
		// absent.
		setDrawableLeft(drawableLeft);
		
		// The size goes straight to the paint in pixels. A size of 0 (from the non-XML constructors)
		// is taken to mean "not set", so the TextView keeps its default size.
		if(textSize!=0){
			textView.getPaint().setTextSize( textSize);
		}
		// Color 0 is fully transparent black, so a transparent color from XML is also treated as
		// not set.
		if(textColor!=0){
			textView.setTextColor(textColor);
		}
		
		imageView=new ImageView(context);
		LayoutParams imageParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.gravity=Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// Left margin in raw pixels, not density-scaled.
		imageParams.setMargins(5, 0, 0, 0);

		imageView.setLayoutParams(imageParams);
		imageView.setScaleType(ScaleType.CENTER);
		setScaleImageView(scaleImage);
		// Image content is set now but stays hidden until the animation runs.
		imageView.setVisibility(GONE);
		
		addView(textView);
		// Added after the text, so the image draws on top of it.
		addView(imageView);
	}

	private void loadAnimation(Context context) {
		scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_invoke_cart_scal);
		scaleAnimation.setAnimationListener(this);
	}
	/**
	 * Works because every constructor has already created imageView and scaleAnimation.
	 */
	public void showScaleImage(){
		imageView.setVisibility(VISIBLE);
		imageView.startAnimation(scaleAnimation);
	}
	
	public String getTextValue(){
		return textView.getText().toString();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the image when the animation ends, so it is only visible while the animation runs.
		imageView.setVisibility(GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		imageView.setVisibility(VISIBLE);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * A resID of 0 is ignored, so it cannot be used to remove a drawable that is already set.
	 */
	public void setDrawableLeft(int resID){
		if(resID!=0){
			textView.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
		}
	}
	
	public void setDrawableLeft(Drawable drawable){
		if(drawable!=null){
			textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}
	public void setLove(boolean loved){
		this.loved=loved;
	}
	
	/**
	 * A resourceID of 0 leaves the current image unchanged.
	 */
	public void setScaleImageView(int resourceID){
		if(resourceID!=0){
			imageView.setImageResource(resourceID);
		}
	}

	public void setScaleImageView(Drawable drawable){
		if(drawable!=null){
			imageView.setImageDrawable(drawable);
		}
	}
	
	public void setTextValue(String text){
		textView.setText(text);
	}
}
