/*
 * A host Activity that hands its overridden callbacks to the ActManager singleton instead of
 * handling them directly. Each override wraps the matching super call in a NotifyCallListener, so
 * the current template decides when or whether the framework's own code runs and, for input
 * events, what is returned. onCreate calls ActManager.registerContext first, and that must happen
 * before any other forwarded callback so that a manager with loaded templates exists. getResources
 * is handled locally to pin the font scale.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.common.act.v2.itf.NotifyCallListener;

public class BaseAgentAct extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Rebuilds the manager for this Activity before forwarding, so each creation of the
		// Activity gets a fresh manager bound to it.
		ActManager.registerContext(this);
		ActManager.getInstance().onCreate(savedInstanceState, new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				// Android requires super.onCreate during onCreate, so the template has to invoke
				// this listener or the Activity fails to start.
				BaseAgentAct.super.onCreate(savedInstanceState);
				return null;
			}

		});
	}

	@Override
	protected void onStart() {
		// Android also requires the super call in onStart, onResume, onPause, onStop, onDestroy
		// and onRestart, so a template must call onCall in each of these.
		ActManager.getInstance().onStart(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onStart();
				return null;
			}

		});
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		ActManager.getInstance().onRestoreInstanceState(savedInstanceState, new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onRestoreInstanceState(savedInstanceState);
				return null;
			}

		});
	}

	@Override
	protected void onResume() {
		ActManager.getInstance().onResume(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onResume();
				return null;
			}

		});
	}

	@Override
	protected void onPause() {
		ActManager.getInstance().onPause(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onPause();
				return null;
			}

		});
	}

	@Override
	protected void onStop() {
		ActManager.getInstance().onStop(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onStop();
				return null;
			}

		});
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		ActManager.getInstance().onSaveInstanceState(outState, new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				// The super call saves view state into outState; a template that never invokes it
				// leaves that state out.
				BaseAgentAct.super.onSaveInstanceState(outState);
				return null;
			}

		});
	}

	@Override
	public void onBackPressed() {
		ActManager.getInstance().onBackPressed(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				// The default super behavior finishes the Activity, so a template can block the
				// back action by not invoking the listener.
				BaseAgentAct.super.onBackPressed();
				return null;
			}

		});
	}

	@Override
	protected void onDestroy() {
		ActManager.getInstance().onDestroy(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onDestroy();
				return null;
			}

		});
	}

	@Override
	public void onLowMemory() {
		ActManager.getInstance().onLowMemory(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onLowMemory();
				return null;
			}

		});
	}

	@Override
	public void onTrimMemory(final int level) {
		ActManager.getInstance().onTrimMemory(level, new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onTrimMemory(level);
				return null;
			}

		});
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return ActManager.getInstance().onTouchEvent(event, new NotifyCallListener<Boolean>() {
			@Override
			public Boolean onCall() {
				// Returns super's handled flag; the template may pass it through or return its own
				// value.
				return BaseAgentAct.super.onTouchEvent(event);
			}

		});
	}

	@Override
	public boolean onGenericMotionEvent(final MotionEvent event) {
		return ActManager.getInstance().onGenericMotionEvent(event, new NotifyCallListener<Boolean>() {
			@Override
			public Boolean onCall() {
				return BaseAgentAct.super.onGenericMotionEvent(event);
			}
		});
	}

	@Override
	protected void onRestart() {
		ActManager.getInstance().onRestart(new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onRestart();
				return null;
			}
		});
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		ActManager.getInstance().onNewIntent(intent, new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onNewIntent(intent);
				return null;
			}
		});
	}

	@Override
	public Resources getResources() {
		// Forces a font scale of 1 so text sizes ignore the system font setting. For a fontScale
		// of 1.3, the configuration is set to 1, resources are rebuilt from a context created with
		// it, and scaledDensity becomes density times 1, equal to density. When fontScale is
		// already 1, the first Resources object is returned unchanged.
		Resources res = super.getResources();
		final Configuration configuration = res.getConfiguration();
		final DisplayMetrics displayMetrics = res.getDisplayMetrics();
		if (res != null && configuration.fontScale != 1) {
			configuration.fontScale = 1;//把字体缩放设置为默认状态
			res = createConfigurationContext(configuration).getResources();
			// Adjusts the metrics taken from the first Resources object, not from the rebuilt one.
			displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
		}
		return res;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
			final int[] grantResults) {
		ActManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults,
				new NotifyCallListener<Object>() {
					@Override
					public Object onCall() {
						BaseAgentAct.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
						return null;
					}
				});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		ActManager.getInstance().onActivityResult(requestCode, resultCode, data, new NotifyCallListener<Object>() {

			@Override
			public Object onCall() {
				BaseAgentAct.super.onActivityResult(requestCode, resultCode, data);
				return null;
			}
		});

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		ActManager.getInstance().onConfigurationChanged(newConfig, new NotifyCallListener<Object>() {
			@Override
			public Object onCall() {
				BaseAgentAct.super.onConfigurationChanged(newConfig);
				return null;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		return ActManager.getInstance().dispatchTouchEvent(ev, new NotifyCallListener<Boolean>() {
			@Override
			public Boolean onCall() {
				// super.dispatchTouchEvent delivers the touch to the view hierarchy, so a template
				// that skips onCall keeps touches from reaching any view.
				return BaseAgentAct.super.dispatchTouchEvent(ev);
			}
		});
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return ActManager.getInstance().onKeyDown(keyCode, event, new NotifyCallListener<Boolean>() {
			@Override
			public Boolean onCall() {
				// Whether the template calls super here decides if the default key handling, such
				// as Back, takes place.
				return BaseAgentAct.super.onKeyDown(keyCode, event);
			}
		});
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		return ActManager.getInstance().onKeyUp(keyCode, event, new NotifyCallListener<Boolean>() {
			@Override
			public Boolean onCall() {
				return BaseAgentAct.super.onKeyUp(keyCode, event);
			}
		});
	}

}
