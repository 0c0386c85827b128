package dk.lantevik.ads;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import garralin.core.OnlineProperties;

import dk.lantevik.opengl.GameState;
import dk.lantevik.views.GameEventActivity;

/**
 * Handles showing and reloading of the ad networks.
 *
 */
public final class AdManager implements AdControl {
	/**
	 * Minimum reload interval, in milliseconds
	 */
	int adReloadIntervalMs = 15000;//15 seconds

	/**
	 * Whether the manager is active, active means that it is visible, or will be visible now
	 */
	private volatile boolean adActive = false;
	/**
	 * The container of the ads
	 */
	private final ViewGroup adContainer;

	/**
	 * The currently visible network
	 */
	private AdType currentNetwork = null;

	/**
	 * AdMobBanner banner
	 */
	private AdMobBanner adMobBanner;

	/**
	 * The last update for each ad network
	 */
	private final long[] lastUpdateMillis;

	/**
	 * Created on the constructing thread; posted visibility changes run there.
	 */
	private final Handler handler;

	private final AdSelector adSelector;

	private final AdBanner[] banners;

	private final RelativeLayout.LayoutParams portrait, landscape;

	private final boolean hasParams;

	private boolean altLayout;

	/**
	 * While the stub id is still found the stub is inflated. After that the stub is gone, so the
	 * inflated view is looked up by realIdIfInflater.
	 */
	public AdManager(final GameEventActivity parent, AdPlacement placement, BannerSize size, int id, int realIdIfInflater) {
		this(parent,
				(ViewGroup) (parent.findViewById(id) != null ? ((ViewStub) parent.findViewById(id)).inflate() : parent.findViewById(realIdIfInflater)), placement, size);
	}

	/**
	 * The FrameLayout has no RelativeLayout params, so hasParams is false and layout toggling does
	 * nothing.
	 */
	public AdManager(final GameEventActivity parentActivity, AdPlacement placement, BannerSize size) {
		this(parentActivity, new FrameLayout(parentActivity.getApplicationContext()), placement, size);
	}

	/**
	 * @param parentActivity used to add the banners to this view, and add listener to for the lifecycle
	 * @param parent         {@link ViewGroup} which will be used for hosting the ads
	 * @param placement      the placement of the ads
	 * @param size The size of the banners
	 */
	public AdManager(final GameEventActivity parentActivity, ViewGroup parent, AdPlacement placement, BannerSize size) {
		if (parent == null) {
			throw new IllegalArgumentException("null parent");
		}

		handler = new Handler();
		adSelector = new AdSelector();
		adContainer = parent;
		{//allocate arrays
			banners = new AdBanner[AdType.values().length];
			adMobBanner = new AdMobBanner(parentActivity, adContainer, placement, size, AdType.ADMOB.ordinal());
			banners[AdType.ADMOB.ordinal()] = adMobBanner;
			adMobBanner.setListener(new AdManagerListener(this));
			//if sized as banner, enable own ad, otherwise use null-banner
			if (size == BannerSize.BANNER) {
				banners[AdType.OWN.ordinal()] = new OwnAdBanner(adContainer);
			} else {
				banners[AdType.OWN.ordinal()] = new NullAdBanner();
				adSelector.setDisabled(AdType.OWN, true);
			}
			// Stamped at construction, so no network is stale during the first interval.
			lastUpdateMillis = new long[AdType.values().length];
			for (int j = 0; j < lastUpdateMillis.length; j++) {
				lastUpdateMillis[j] = SystemClock.uptimeMillis();
			}
		}

		//save layout params, required for toggling between two ad layouts
		if (adContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			// Portrait pins the container top-right; landscape keeps the params it had on entry.
			portrait = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			portrait.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			portrait.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			landscape = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
			hasParams = true;
		} else {
			portrait = null;
			landscape = null;
			hasParams = false;
		}
		OnlineProperties.getInstance().addListener(new ReloadIntervalListener(this));
	}

	/**
	 * Swaps in a NullAdBanner without changing the selector state.
	 */
	public void resetOwnBanner() {
		banners[AdType.OWN.ordinal()] = new NullAdBanner();
	}

	/**
	 * @param active indicating whether the view should be shown
	 */
	@Override
	public void setActive(boolean active) {
		// Acts only while the game state is active, or when deactivating an active manager.
		// Otherwise it returns without touching adActive.
		final boolean willResume = GameState.isActive();
		if (willResume || (!active && adActive)) {
			for (AdType type : AdType.values()) {
				final AdBanner banner = banners[type.ordinal()];
				// A network disabled for over 30 s requests a new ad while it
				// stays hidden, so it can become selectable again.
				if (adSelector.isDisabled(type) && isStale(type, 30000)) {
					banner.requestAdHidden();
					lastUpdateMillis[type.ordinal()] = SystemClock.uptimeMillis();
				}
			}
			if (active) {
				// Reselects when newly active, when the current ad is stale, or when the alternate
				// layout is in use; passing false restores the default layout.
				if (!adActive || isStale(currentNetwork, adReloadIntervalMs) || altLayout) {
					showBanner(false);
				}//if not stale, do nothing
			} else {
				hideAll();
			}
			adActive = active;
		}
	}

	/**
	 * Posts a change of whether an ad network is available for selection, see
	 * {@link #setVisible(AdType, boolean)} for the actual logic
	 *
	 * @param networkId the network to change
	 * @param selected  true is the ad should be available for selection, otherwise not
	 */
	void postSetVisible(AdType networkId, boolean selected) {
		// Ad callbacks arrive through this, and setVisible runs later on the handler thread.
		handler.post(new AdStateChangeTask(this, networkId, selected));
	}

	/**
	 * Re-enabling only reselects if the own ad is showing. Disabling the current network reselects
	 * at once. Both stamp the network's update time.
	 */
	void setVisible(AdType networkId, boolean selected) {
		final boolean wasHidden = adSelector.isDisabled(networkId);
		adSelector.setDisabled(networkId, !selected);
		lastUpdateMillis[networkId.ordinal()] = SystemClock.uptimeMillis();
		if (selected) {
			//if the network was hidden and the own ad is shown, select the network again
			if (wasHidden) {
				if (currentNetwork == AdType.OWN) {
					refreshCurrent();
				}
			}
		} else {//if not showing, hide it
			banners[networkId.ordinal()].hide();
			//and if the current is hidden, select another network
			if (currentNetwork == networkId) {
				refreshCurrent();
			}
		}
	}

	/**
	 * Reloads the current ad network if it is stale
	 */
	@Override
	public void refresh() {
		if (currentNetwork != null) {
			if (adActive) {
				reloadNetwork(currentNetwork);
			}
		}
	}

	/**
	 * Refreshes the current ad network, or shows the next available one
	 */
	private void refreshCurrent() {
		if (adActive) {
			showBanner(altLayout);
		}
	}

	/**
	 * also reloads the ad, if the same ad is selected
	 *
	 * @param altLayout whether the alternative layout params are used for the container
	 */
	private void showBanner(boolean altLayout) {
		// A network is selected even when inactive; the layout and hide logic below depends on
		// adActive.
		final AdType next = adSelector.selectNetwork();
		if (adActive) {
			if (hasParams && altLayout != this.altLayout) {
				adContainer.setLayoutParams(altLayout ? portrait : landscape);
				this.altLayout = altLayout;
			}
			// The same network stays visible and is reloaded only if stale.
			if (next == currentNetwork) {
				reloadNetwork(next);
				return;
			} else {
				hideAll();
			}
		}

		this.altLayout = altLayout;
		if (hasParams) {
			adContainer.setLayoutParams(altLayout ? portrait : landscape);
		}

		AdBanner banner = banners[next.ordinal()];
		banner.show();
		reloadNetwork(next);
		//increase height of parent
		adContainer.setMinimumHeight(0 + banner.getHeight());
		adContainer.setMinimumWidth(banner.getWidth());
		currentNetwork = next;
		adContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * With 15000 ms, a reload happens only after
	 * more than 15 s since the last one.
	 */
	private void reloadNetwork(AdType current) {
		if (isStale(current, adReloadIntervalMs)) {
			final AdBanner banner = banners[current.ordinal()];
			banner.requestAd();
			lastUpdateMillis[current.ordinal()] = SystemClock.uptimeMillis();
		}
	}

	/**
	 * hides the container and all the banners, and sets the current network type to null
	 */
	private void hideAll() {
		adContainer.setVisibility(View.GONE);
		for (AdBanner b : banners) {
			b.hide();
		}
		currentNetwork = null;
	}

	/**
	 * @return true if the ad network has not been updated for a while
	 */
	private boolean isStale(AdType current, int staleAfter) {
		// Uptime difference in ms, compared strictly.
		long elapsed = SystemClock.uptimeMillis() - lastUpdateMillis[current.ordinal()];
		return (elapsed > staleAfter);
	}

}
