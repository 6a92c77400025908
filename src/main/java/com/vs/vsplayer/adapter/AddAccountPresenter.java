/*
 * Leanback presenter for one add-account card that holds three options: quick, manual and local
 * import. The options sit in a panel that slides in from the right. Binding passes the presenter's
 * ActionClickListener to the view holder, which then wires the click, key and focus handlers.
 * Clicking the card or releasing Menu shows the panel; Back, left or right on an option hides it.
 * Releasing center or Menu on an option hides the panel and, once the slide-out ends, calls the
 * matching listener method. A shared flag drops show or hide requests that arrive while an
 * animation is running, and unbinding hides the panel.
 */
package com.vs.vsplayer.adapter;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.utils.LogUtils;

/**
 * 添加账户列表
 */
public class AddAccountPresenter extends Presenter {

	/**
	 * Each bind copies the current value into the view holder, so changing it later only affects
	 * cards bound after the change.
	 */
	private ActionClickListener actionListener;

	public void setActionListener(ActionClickListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.account_item_add, parent, false);
		return new AddAccountViewHolder(view);
	}

	/**
	 * The item is ignored; every bound card behaves the same apart from the listener it receives.
	 */
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object item) {
		((AddAccountViewHolder) viewHolder).initData(actionListener);

	}

	/**
	 * Sets the panel GONE so a recycled card starts hidden; actionView is only looked up during
	 * binding, so this expects the holder to have been bound.
	 */
	@Override
	public void onUnbindViewHolder(ViewHolder viewHolder) {
		((AddAccountViewHolder) viewHolder).resetUI();
	}

	public static class AddAccountViewHolder extends ViewHolder{
		final private View item_add_by_quick;
		final private View item_add_by_manual;
		final private View item_add_by_local;
		private ActionClickListener mActionListener;
		private View actionView;
		/**
		 * Mirrors focus into the selected state of the option's second child; options whose group
		 * does not have exactly two children are left as they are.
		 */
		private View.OnFocusChangeListener actionChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (v instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) v;
					if (viewGroup.getChildCount() == 2) {
						View childAt = viewGroup.getChildAt(1);
						childAt.setSelected(hasFocus);
					}
				}
			}
		};

		public AddAccountViewHolder(View itemView) {
			super(itemView);

			item_add_by_quick = itemView
					.findViewById(R.id.item_add_by_quick);
			item_add_by_manual = itemView
					.findViewById(R.id.item_add_by_manual);
			item_add_by_local = itemView
					.findViewById(R.id.item_add_by_local);

			// The three options share one focus listener, which does not tell them apart by id.
			item_add_by_quick.setOnFocusChangeListener(actionChangeListener);
			item_add_by_manual.setOnFocusChangeListener(actionChangeListener);
			item_add_by_local.setOnFocusChangeListener(actionChangeListener);

		}

		public void resetUI() {
			LogUtils.e("  reset ui ");
			actionView.setVisibility(View.GONE);

		}

		public void initData(ActionClickListener actionListener) {
			this.mActionListener = actionListener;
			initListener();
		}

		/**
		 * Runs on every bind, so each new listener replaces the previous one instead of stacking;
		 * actionView is resolved from the card root here.
		 */
		private void initListener() {

			actionView = view.findViewById(R.id.view_action);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showOrHideSeasonPanel(actionView, true,null);

				}
			});
			// Only the key-up of Menu opens the panel and is consumed; the key-down and every
			// other key pass on to default handling.
			view.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (KeyEvent.KEYCODE_MENU == keyCode) {
							if (event.getAction() == KeyEvent.ACTION_UP) {
								showOrHideSeasonPanel(actionView, true,null);

								return true;
							}
						}
						return false;
					}
				});
			// Keys on the action items: left/right/back hide the panel, center/menu trigger the action
			View.OnKeyListener keyChangeListener = new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Back, left and right are consumed on key-down, so they neither move focus
					// nor propagate while the panel closes.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.e("xxm ", " is key on account  " + keyCode);
						switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
							case KeyEvent.KEYCODE_DPAD_LEFT:
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								LogUtils.i("hide menu");
								showOrHideSeasonPanel(actionView, false,null);
								return true;
						}
					}
					// Center and Menu act on key-up but still return false, so the event also
					// continues to default handling.
					if (KeyEvent.ACTION_UP == event.getAction()) {
						if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
								|| KeyEvent.KEYCODE_MENU == keyCode) {

                            if(mActionListener!=null){
                                applyListener(v);
                            }

						}
					}
					return false;
				}
			};
			item_add_by_quick.setOnKeyListener(keyChangeListener);
			item_add_by_manual.setOnKeyListener(keyChangeListener);
			item_add_by_local.setOnKeyListener(keyChangeListener);
		}

		/**
		 * The listener call waits until the slide-out animation ends. If another show or hide
		 * animation is still running, the request is dropped and no listener method is called. An
		 * id matching none of the three options calls nothing.
		 */
		private void applyListener(final View v) {
			showOrHideSeasonPanel(actionView, false,new AnimationCompletedListener() {
                @Override
                public void onCompleted() {
                        if (v.getId() == R.id.item_add_by_quick){
                            mActionListener.quickAdd();

                        }
                        else if (v.getId() == R.id.item_add_by_manual){
                            mActionListener.manualAdd();

                        }
                        else if (v.getId() == R.id.item_add_by_local){
                            mActionListener.importAdd();

                        }
                }
            });

		}

		/**
		 * Shared by every show or hide on this holder: false from animation start until animation
		 * end, and requests made in that window return early.
		 */
		private boolean isAnimaCompleted = true;

		
		public interface AnimationCompletedListener
		{
			public void onCompleted();
		}

	     /**
	      * Visibility is set at once (VISIBLE or INVISIBLE), then in_from_right or out_to_right
	      * plays on top, and fillAfter keeps the final transform. On start, a panel being shown
	      * takes focus; on end, the optional callback runs before the flag is reset.
	      */
	     private void showOrHideSeasonPanel(final View view, final boolean show,final AnimationCompletedListener listener) {

			if (!isAnimaCompleted) {
				LogUtils.w("Please wait for showOrHideSeasonPanel anim completed.");
				return;
			}
			LogUtils.i("showOrHideSeasonPanel, show() -> "+show);
			 int animId =  show ? R.anim.in_from_right : R.anim.out_to_right;
			Animation animation = AnimationUtils.loadAnimation(VSApplication.application, animId);

			animation.setFillAfter(true);
                view.setVisibility(show?View.VISIBLE:View.INVISIBLE);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimaCompleted = false;
					if (show)
						view.requestFocus();

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(listener!=null){
						listener.onCompleted();
					}
					isAnimaCompleted = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			view.startAnimation(animation);

		}

	}

	public interface ActionClickListener {
		void quickAdd();
		void manualAdd();
		void importAdd();

	}

}
