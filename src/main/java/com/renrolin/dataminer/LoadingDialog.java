/*
 * Keeps at most one loading dialog, held in the static sDialog, over the Activity found from a
 * given context. show() builds a new InteriorDialog when none is showing and attached. It takes
 * the view from the LoadingViewProvider and puts the message in its android.R.id.text1 TextView.
 * When a dialog is already showing, show() only updates the message and calls updateDialog. hide()
 * dismisses a showing dialog and clears sDialog. These methods touch views, and callers such as
 * DataMinerGroup post them to the UI thread.
 */
package com.renrolin.dataminer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.renrolin.util.ContextUtil;
import com.renrolin.util.ToastUtil;

/**
 * 加载进度提示框
 */
public class LoadingDialog {
	/**
	 * The dialog in use, or null after hide() or after a failure in show().
	 */
	public static InteriorDialog sDialog;

	public static LoadingViewProvider sLoadingViewProvider;

	/**
	 * The default view inflates R.layout.loading_dialog; setDialog and updateDialog do nothing.
	 */
	public static LoadingViewProvider createDefaultLoadingViewProvider(){
		return new LoadingViewProvider(){
			@Override
			public View createLoadingView(InteriorDialog dialog, Context context) {
				return View.inflate(context, R.layout.loading_dialog, null);
			}

			@Override
			public void setDialog(InteriorDialog dialog) {

			}

			@Override
			public void updateDialog(InteriorDialog dialog) {

			}
		};
	}

	public static View createLoadingView(InteriorDialog dialog,Context context){
		// The default is installed only when no provider was set. A provider set later applies to
		// dialogs created after that.
		if(sLoadingViewProvider == null){
			sLoadingViewProvider = createDefaultLoadingViewProvider();
		}
		return sLoadingViewProvider.createLoadingView(dialog,context);
	}

	/**
	 * 设置自定义loading view 创建器
	 * @param loadingViewProvider the custom LoadingViewProvider
     */
	public static void setLoadingViewProvider(LoadingViewProvider loadingViewProvider){
		LoadingDialog.sLoadingViewProvider = loadingViewProvider;
	}

	  /**
     * 根据字符串显示加载进度框.
     *
     * @param context the context
     * @param message 要显示的信息
     */
	public static void show(Context context, CharSequence message){
		  show(context,message,null);
	}
	
	  /**
     * 根据字符串显示加载进度框.
     *
     * @param context the context
     * @param message 要显示的信息
     */
	public static void show(Context context,CharSequence message,DialogInterface.OnCancelListener onCancelListener){
		try {
			// Nothing is shown when the context does not lead to an Activity that is still
			// running.
			Activity activity = ContextUtil.getActivity(context);
			if(activity == null || activity.isFinishing())
				return;
			// Any toast is hidden before the dialog appears.
			ToastUtil.hide();
			// A dialog that is no longer showing, or is detached from its window, counts as gone,
			// and a new one replaces it.
			if(sDialog == null || !sDialog.isShowing() || sDialog.isDetached()){
				InteriorDialog dialog = new InteriorDialog(activity,R.style.LoadingDialog);
				View view = createLoadingView(dialog,activity);
				// The provider's view must contain a TextView with id android.R.id.text1.
				// Otherwise textView is null, setVisibility throws, and the catch below leaves
				// sDialog null.
				TextView textView = (TextView)view.findViewById(android.R.id.text1);
				if (!TextUtils.isEmpty(message)) {
					textView.setText(message);
					textView.setVisibility(View.VISIBLE);
				} else {
					textView.setVisibility(View.GONE);
				}
				dialog.textView = textView;
				dialog.setContentView(view);
				if(sLoadingViewProvider != null){
					sLoadingViewProvider.setDialog(dialog);
				}
				dialog.show();
				// The cancel listener is attached only to a new dialog; it is ignored when a
				// dialog is already showing.
				if(onCancelListener != null){
					dialog.setOnCancelListener(onCancelListener);
				}
				// On dismiss, hide() finds the dialog no longer showing and leaves sDialog set, so
				// the next show() replaces it.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						hide();
					}
				});
				sDialog = dialog;
			}else if(sDialog != null && sDialog.isShowing() && !sDialog.isDetached()){
				if(sLoadingViewProvider != null){
					sLoadingViewProvider.updateDialog(sDialog);
				}
				if (!TextUtils.isEmpty(message)) {
					sDialog.textView.setText(message);
					sDialog.textView.setVisibility(View.VISIBLE);
				} else {
					sDialog.textView.setVisibility(View.GONE);
				}
			}
		} catch (Throwable e) {
			// Any failure while building or updating drops the reference, so the next show()
			// starts from scratch.
			sDialog = null;
		}
	}

	/**
	 * 根据资源字符串显示加载进度框.
	 *
	 * @param context the context
	 * @param resId   String字符串的资源ID
	 */
	public static void show(Context context, @StringRes int resId) {
		// The resource is resolved through context, so context must be non-null here.
		show(context, context.getText(resId));
	}

	/**
	 * 显示一个无信息的加载进度框.
	 *
	 * @param context the context
	 */
	public static void show(Context context) {
		show(context, null);
	}

	/**
	 * 隐藏加载进度框.
	 */
	public static void hide() {
		// Only a dialog that is showing and attached is dismissed; otherwise sDialog is left as it
		// is.
		if (sDialog != null && sDialog.isShowing() && !sDialog.isDetached()) {
			sDialog.dismiss();
			sDialog = null;
		}
	}

	/**
	 * @ClassName: InteriorDialog
	 * @Description: 内部Dialog
	 */
	public static class InteriorDialog extends Dialog {
		public TextView textView;

		/**
		 * Starts false and is updated by the attach and detach callbacks below.
		 */
		public boolean isDetached;

		/**
		 * @param context the context
		 * @param theme   R.style.LoadingDialog
		 */
		public InteriorDialog(Context context, int theme) {
			super(context, theme);
		}

		public boolean isDetached() {
			return isDetached;
		}

		@Override
		public void onAttachedToWindow() {
			super.onAttachedToWindow();
			isDetached = false;
		}

		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			isDetached = true;
		}
	}

	/**
	 * @ClassName: LoadingViewProvider
	 * @Description: LoadingView自定义创建,设置器
	 *  <code>
     *                        LoadingViewProvider loadingViewProvider = new LoadingViewProvider() {
	 *                             @override
	 *                             public View createLoadingView(final InteriorDialog dialog,final Context context) {
	 *                                 return View.inflate(context,R.layout.custom_loading_dialog,null);
	 *                             }
     *
	 *                             @override
	 *                             public void setDialog(final InteriorDialog dialog) {
	 *                                 dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener(){
	 *                                      @override
	 *                                      public void onClick(View v){
	 *                                          dialog.dismiss();
	 *                                      }
	 *                                 });
	 *                             }
     *
	 *                             @override
	 *                             public void updateDialog(final InteriorDialog dialog) {
	 *
	 *                             }
	 *                        }
	 *  </code>
	 */
	public interface LoadingViewProvider{
		/**
		 * 创建LoadingView
		 * @param dialog the InteriorDialog
		 * @param context the context
         * @return LoadingView定义的自定义 View
         */
		View createLoadingView(final InteriorDialog dialog,final Context context);

		/**
		 * 设置LoadingView
		 * @param dialog the InteriorDialog
         */
		void setDialog(final InteriorDialog dialog);

		/**
		 * 更新自定义LoadingView
		 * @param dialog the InteriorDialog
          */
		void updateDialog(final InteriorDialog dialog);
	}
}
