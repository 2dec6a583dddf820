/*
 * Keeps the container's animating flag true while an animation starts or repeats and false once it
 * ends or is cancelled; CarouselScrollListener reads this flag and skips offset updates while it
 * is true.
 */
package com.dormetro.microvideo.ui.view;

import com.nineoldandroids.animation.Animator;

class CarouselAnimatorListener implements Animator.AnimatorListener{
	final CarouselContainer carouselContainer;

	 CarouselAnimatorListener(CarouselContainer carouselContainer) {
		 this.carouselContainer =carouselContainer;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		 this.carouselContainer.animating=false;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.carouselContainer.animating=false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		this.carouselContainer.animating=true;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		this.carouselContainer.animating=true;
	}
}
