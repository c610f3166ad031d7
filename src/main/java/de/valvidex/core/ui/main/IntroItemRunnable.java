/*
 * Reveals the intro items one at a time. Each run inflates a list item for host.items at
 * host.index, sizes it, fills in its text and animations, appends it to host.listItemLayout,
 * advances host.index and fades the item in. It then posts a fresh instance after one second until
 * itemCount items are shown, and finally posts FadeInRunnable on the start button. host.index and
 * host.currentItem carry progress from one run to the next.
 */
package de.valvidex.core.ui.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class IntroItemRunnable implements Runnable {
	public final IntroFragment host;

	public IntroItemRunnable(IntroFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		// The runnable is posted with a delay, so the fragment may have lost its activity or view
		// by the time it runs; returning here also ends the chain.
		if (this.host.getActivity() == null || this.host.getView() == null) {
			return;
		}
		// The height splits the list evenly, except that fewer than 3 items use a third and more
		// than 4 use a quarter minus 20. With a 1200 px list, 2 items give 400, 4 items give 300
		// and 6 items give 280.
		int itemHeight = this.host.listView.getHeight() / this.host.itemCount;
		if (this.host.itemCount < 3) {
			itemHeight = this.host.listView.getHeight() / 3;
		}
		if (this.host.itemCount > 4) {
			itemHeight = this.host.listView.getHeight() / 4 - 20;
		}
		ConstraintLayout listItem = (ConstraintLayout) this.host.getLayoutInflater().inflate(R.layout.idnow_intro_list_item, this.host.listItemLayout, false);

		IDnowIntroItemData item = this.host.items.get(this.host.index);
		this.host.currentItem = item;

		TextView instructionTextView = listItem.findViewById(R.id.intro_item_instruction);
		instructionTextView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.BLACK));
		instructionTextView.setText(LocalizedStrings.getString(item.getTitle()));
		IDnowCommonUtils.applyTypeface(this.host.getContext(), instructionTextView, "regular");

		LottieAnimationView stepAnimationView = listItem.findViewById(R.id.intro_item_step);
		int animationResourcesStep = 0;
		// Step numbers are 1-based; items past the ninth keep 0 and get no step animation.
		switch (this.host.index + 1) {
			case 1:
				animationResourcesStep = R.raw.idnow_intro_step_1;
				break;
			case 2:
				animationResourcesStep = R.raw.idnow_intro_step_2;
				break;
			case 3:
				animationResourcesStep = R.raw.idnow_intro_step_3;
				break;
			case 4:
				animationResourcesStep = R.raw.idnow_intro_step_4;
				break;
			case 5:
				animationResourcesStep = R.raw.idnow_intro_step_5;
				break;
			case 6:
				animationResourcesStep = R.raw.idnow_intro_step_6;
				break;
			case 7:
				animationResourcesStep = R.raw.idnow_intro_step_7;
				break;
			case 8:
				animationResourcesStep = R.raw.idnow_intro_step_8;
				break;
			case 9:
				animationResourcesStep = R.raw.idnow_intro_step_9;
				break;
			default:
				break;
		}
		if (animationResourcesStep != 0) {
			LottieAnimations.playAnimationWithListener(stepAnimationView, "", animationResourcesStep, "[PRIMARY-VARIANT]", ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_VARIANT));
		}

		LottieAnimationView animationView = listItem.findViewById(R.id.intro_item_image);
		final String fileName = this.host.currentItem.getLottieName();

		// An empty name shows a transparent image instead of an animation; an unlisted name is
		// still passed on, with resource 0.
		if(TextUtils.isEmpty(fileName)){
			animationView.setImageResource(android.R.color.transparent);
		}else{
			int animationResources = 0;
			switch (fileName) {
				case "animation_intro_id_doc.json":
					animationResources = R.raw.idnow_animation_intro_id_doc;
					break;
				case "animation_intro_selfie.json":
					animationResources = R.raw.idnow_animation_intro_selfie;
					break;
				case "animation_intro_lighting.json":
					animationResources = R.raw.idnow_animation_intro_lighting;
					break;
				case "animation_intro_bank_transfer.json":
					animationResources = R.raw.idnow_animation_intro_bank_transfer;
					break;
				case "animation_intro_sign_document.json":
					animationResources = R.raw.idnow_animation_intro_sign_document;
					break;
				default:
					break;
			}
			LottieAnimations.playAnimationWithListener(animationView, fileName, animationResources, "[PRIMARY]", ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
		}

		this.host.listItemLayout.addView(listItem);
		ViewGroup.LayoutParams params = listItem.getLayoutParams();
		// The params are read after addView, so the computed height is set on the params the
		// parent layout holds.
		params.height = itemHeight;
		listItem.setLayoutParams(params);

		// Incremented before the check below, so it counts the items shown so far.
		this.host.index++;

		Animation animation = AnimationUtils.loadAnimation(this.host.getContext(), R.anim.idnow_fade_in);
		listItem.startAnimation(animation);

		// Show the next item after a second, or the start button once all items are shown
		if (this.host.index < this.host.itemCount) {
			this.host.listItemLayout.postDelayed(new IntroItemRunnable(this.host), 1000);
		} else {
			this.host.startButton.postDelayed(new FadeInRunnable(this.host), 1000);
		}
	}
}
