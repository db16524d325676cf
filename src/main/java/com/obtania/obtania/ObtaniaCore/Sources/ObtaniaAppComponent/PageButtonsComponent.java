/*
 * Drives a row of page buttons laid out inside a RadioGroup and tells a weakly held listener which
 * page was chosen. Setup fills the first two buttons with titles (or images), hides the third and
 * fourth, and wires one click listener that maps the clicked view back to its index. Selecting a
 * page repaints every button: backgrounds get rounded outer corners sized from the group's
 * measured height and a selected or unselected tint, and content gets the content color. Because
 * the corners need a measured height, selection is retried through a Handler until the group has
 * been laid out. Colors and the group can be set in either order, since each call rebuilds the
 * buttons once a group exists.
 */
package com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.graphics.ColorUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PageButtonsComponent extends ObtaniaAppComponent {

	/**
	 * Per-button mutated background drawables keyed by button index; held weakly and rebuilt by
	 * getButtonBackground when collected or after a new radio group clears the cache.
	 */
	private SparseArray<WeakReference<GradientDrawable>> buttonBackground;

	public interface PageButtonsComponentInterface {
		public void onPageSelected(int index);
	}

	private final WeakReference<PageButtonsComponentInterface> pageButtonsComponentInterfaceWeakReference;
	private final String[] titles;
	private final int[] images;

	private int selectedButtonColor, unselectedButtonColor, backgroundColor, contentColor;

	private WeakReference<RadioGroup> radioGroupWeakReference;
	private ArrayList<WeakReference<ViewGroup> > pageButtonWeakReferences = new ArrayList<>();
	private ArrayList<WeakReference<View> > pageButtonContentWeakReferences = new ArrayList<>();
	/**
	 * -1 means no page is selected yet, which makes setUpButtons select startPageIndex.
	 */
	private int selectedPageIndex = -1;
	private int startPageIndex = 0;
	/**
	 * Retry machinery for selectPage while the group is unmeasured; keeping the runnable lets a
	 * newer request cancel an older pending one.
	 */
	private Handler handler;
	private Runnable runnable;


	public PageButtonsComponent(final PageButtonsComponentInterface pageButtonsComponentInterface, String[] titles, int startPage) {
		pageButtonsComponentInterfaceWeakReference = new WeakReference<>(pageButtonsComponentInterface);
		this.titles = titles;
		// With images null, titles alone decides the layout: non-null titles give text buttons.
		this.images = null;
		selectedPageIndex = -1;
		startPageIndex = startPage;
		buttonBackground = new SparseArray<>();
	}


	/**
	 * The selected and unselected tints blend the background about 60% and 32% of the way to
	 * white, so the selected button is the lighter one. The rebuild below reapplies the new
	 * content color to the buttons.
	 */
	public void setColors(int content, int background) {
		selectedButtonColor = ColorUtils.blendARGB(background, Color.WHITE, .6f);
		unselectedButtonColor = ColorUtils.blendARGB(background, Color.WHITE, .32f);
		backgroundColor = background;
		contentColor = content;
		setUpButtons();
	}

	public void setRadioGroup(RadioGroup radioGroup) {
		// For a different group, cached backgrounds belong to the old views and are dropped, and
		// the current page becomes the start page so the new group opens on it.
		if(getRadioGroup() == radioGroup) return;

		buttonBackground.clear();
		if(selectedPageIndex >= 0) startPageIndex = selectedPageIndex;
		selectedPageIndex = -1;
		radioGroupWeakReference = new WeakReference<>(radioGroup);
		setUpButtons();
	}


	private void setUpButtons() {
		final RadioGroup radioGroup = getRadioGroup();

		if(getRadioGroup() == null) return;

		// Cleared so that a rebuild from setColors or setRadioGroup does not append a second set
		// of references.
		pageButtonWeakReferences.clear();
		pageButtonContentWeakReferences.clear();

		// Buttons are matched by identity to find the clicked index; a click on the already
		// selected page does nothing.
		View.OnClickListener onClickListener = v -> {
			for(int i=0; i<pageButtonWeakReferences.size(); i++) {
				ViewGroup pageButton = pageButtonWeakReferences.get(i).get();
				if(pageButton == v) {
					if(i == selectedPageIndex) return;
					selectPage(i);
					return;
				}
			}
		};

		if(radioGroup != null) {
			if(titles != null) {
				setupTextButtons(radioGroup, onClickListener);
			} else {
				setupImageButtons(radioGroup, onClickListener);
			}
		}

		// Only the first setup with a group selects a page; later rebuilds keep the current
		// selection.
		if(selectedPageIndex < 0) selectPage(startPageIndex);
	}

	/**
	 * titles must hold at least two entries; only the first two are shown.
	 */
	private void setupTextButtons(ViewGroup radioGroup, View.OnClickListener onClickListener) {
		//First Button
		{
			ViewGroup first_BG = radioGroup.findViewById(R.id.first_BG);
			radioGroup.findViewById(R.id.first_ImageView).setVisibility(View.GONE);
			TextView first_TextView = radioGroup.findViewById(R.id.first_TextView);
			first_TextView.setVisibility(View.VISIBLE);
			first_TextView.setText(titles == null ? "": titles[0]);

			first_BG.setOnClickListener(onClickListener);
			pageButtonWeakReferences.add(new WeakReference<>(first_BG));
			pageButtonContentWeakReferences.add(new WeakReference<>(first_TextView));

			updateTextButtonUi(0);
		}

		//Second Button
		{
			ViewGroup second_BG = radioGroup.findViewById(R.id.second_BG);
			radioGroup.findViewById(R.id.second_ImageView).setVisibility(View.GONE);
			TextView second_TextView = radioGroup.findViewById(R.id.second_TextView);
			second_TextView.setVisibility(View.VISIBLE);
			second_TextView.setText(titles == null ? "": titles[1]);

			second_BG.setOnClickListener(onClickListener);
			pageButtonWeakReferences.add(new WeakReference<>(second_BG));
			pageButtonContentWeakReferences.add(new WeakReference<>(second_TextView));

			updateTextButtonUi(1);
		}

		goneUnusedImageButtons(radioGroup, R.id.third_BG, R.id.fourth_BG);
	}


	private void setupImageButtons(ViewGroup radioGroup, View.OnClickListener onClickListener) {
		//First Button
		{
			ViewGroup first_BG = radioGroup.findViewById(R.id.first_BG);
			radioGroup.findViewById(R.id.first_TextView).setVisibility(View.GONE);
			ImageView first_ImageView = radioGroup.findViewById(R.id.first_ImageView);
			first_ImageView.setVisibility(View.VISIBLE);
			first_ImageView.setImageResource(images == null ? 0 : images[0]);

			first_BG.setOnClickListener(onClickListener);
			pageButtonWeakReferences.add(new WeakReference<>(first_BG));
			pageButtonContentWeakReferences.add(new WeakReference<>(first_ImageView));

			updateImageButtonUi(0);
		}

		//Second Button
		{
			ViewGroup second_BG = radioGroup.findViewById(R.id.second_BG);
			radioGroup.findViewById(R.id.second_TextView).setVisibility(View.GONE);
			ImageView second_ImageView = radioGroup.findViewById(R.id.second_ImageView);
			second_ImageView.setVisibility(View.VISIBLE);
			second_ImageView.setImageResource(images == null ? 0 : images[1]);

			second_BG.setOnClickListener(onClickListener);
			pageButtonWeakReferences.add(new WeakReference<>(second_BG));
			pageButtonContentWeakReferences.add(new WeakReference<>(second_ImageView));

			updateImageButtonUi(1);
		}

		goneUnusedImageButtons(radioGroup, R.id.third_BG, R.id.fourth_BG);
	}


	private void goneUnusedImageButtons(View radioGroup, Integer... buttons) {
		for(int button: buttons) {
			radioGroup.findViewById(button).setVisibility(View.GONE);
		}
	}


	public void selectPage(int index) {
		if(index == selectedPageIndex) return;

		// Until the group exists and has been laid out its height is 0, and the corner radius
		// depends on it, so the selection is reposted; removing the earlier runnable means only
		// the latest index is applied.
		if(getRadioGroup() == null || getRadioGroup().getMeasuredHeight() <= 0) {
			if(handler == null) handler = new Handler();
			if(runnable != null) handler.removeCallbacks(runnable);
			runnable = () -> selectPage(index);
			handler.post(runnable);
			return;
		}

		selectedPageIndex = index;

		updateButtonBackground(selectedPageIndex);

		for(int i=0; i<pageButtonWeakReferences.size(); i++) {
			updateButtonUi(i);
		}

		PageButtonsComponentInterface pageButtonsComponentInterface = pageButtonsComponentInterfaceWeakReference.get();
		if(pageButtonsComponentInterface != null) {
			// The listener is held weakly; if it has been collected the page still changes but no
			// one is notified.
			pageButtonsComponentInterface.onPageSelected(index);
		}
	}


	/**
	 * mutate() gives each button its own drawable state, so one button's corners and tint do not
	 * leak into the others. The copy is set on the parent of the button's content view, which is
	 * the button's background group.
	 */
	private GradientDrawable getButtonBackground(int index) {
		WeakReference<GradientDrawable> gradientDrawableWeakReference = buttonBackground.get(index);
		if(gradientDrawableWeakReference == null || gradientDrawableWeakReference.get() == null) {
			GradientDrawable copy = (GradientDrawable) ObtaniaApplication.getResourceDrawable(R.drawable.page_button_background).mutate();
			gradientDrawableWeakReference = new WeakReference<>(copy);
			View background = (View) pageButtonContentWeakReferences.get(index).get().getParent();
			background.setBackground(copy);
			buttonBackground.put(index, gradientDrawableWeakReference);
		}
		GradientDrawable background = gradientDrawableWeakReference.get();
		return background;

	}


	private void updateButtonBackground(int selectedIndex) {
		// Half the height gives pill-shaped ends, and the integer division drops an odd pixel: a
		// 47 px group gives radius 23. Radii run top-left, top-right, bottom-right, bottom-left,
		// two values each, so the first button rounds its left side and the last its right side.
		final float rad = getRadioGroup().getMeasuredHeight() / 2;

		// The count comes from the button lists, so only the buttons that are shown are drawn.
		final int count = pageButtonContentWeakReferences.size();
		float[] radius;

		for(int i = 0; i< count; i++) {
			GradientDrawable background = getButtonBackground(i);

			if(i == 0) {
				radius = new float[]{rad, rad, 0, 0, 0, 0, rad, rad};
				background.setCornerRadii(radius);
			} else if(i == count - 1) {
				radius = new float[]{0, 0, rad, rad, rad, rad, 0, 0};
				background.setCornerRadii(radius);
			} else {
				radius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
				background.setCornerRadii(radius);
			}

			int color = (i == selectedIndex) ? selectedButtonColor : unselectedButtonColor;
			// MULTIPLY tints the drawable by the chosen color, which marks the selected button.
			background.setColorFilter(new PorterDuffColorFilter(
					color,
					PorterDuff.Mode.MULTIPLY));
		}
	}


	/**
	 * Content views are held weakly and a collected one is skipped. A TextView takes the content
	 * color as its text color; any other view is tinted as an image.
	 */
	private void updateButtonUi(int id) {
		WeakReference<View> pageButtonContentWeakReference = pageButtonContentWeakReferences.get(id);
		if(pageButtonContentWeakReference == null) return;

		View pageButtonContent = pageButtonContentWeakReference.get();
		if(pageButtonContent == null) return;
		ObtaniaLog.log("UpdatedButtonBackground2", "Button: " + id + " , Id: " + pageButtonContent.getId());

		if(pageButtonContent instanceof TextView) {
			updateTextButtonUi(id);

		} else {
			updateImageButtonUi(id);
		}
	}

	private void updateTextButtonUi(int id) {
		TextView pageButtonContent = (TextView) pageButtonContentWeakReferences.get(id).get();
		pageButtonContent.setTextColor(contentColor);
	}


	private void updateImageButtonUi(int id) {
		ImageView pageButtonContent = (ImageView) pageButtonContentWeakReferences.get(id).get();
		ObtaniaViewUtils.setImageviewColor(pageButtonContent, contentColor);
	}


	private RadioGroup getRadioGroup() {
		return radioGroupWeakReference == null ? null : radioGroupWeakReference.get();
	}

}
