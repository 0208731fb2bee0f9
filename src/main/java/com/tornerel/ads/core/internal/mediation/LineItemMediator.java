/*
 * Runs a waterfall load for one ad unit: it orders the unit's line items, starts adapter loads a
 * few at a time on the main-thread handler, and reports exactly one loaded or failed result per
 * run to the listener, or else to the fallback listener. Each run begins with start(), which
 * resets per-run state and posts the first LOAD_NEXT step. Adapter callbacks and per-item timeouts
 * then drive repeated loadNextLineItems() passes until an adapter is ready or every item has
 * failed. A new ad unit passed to updateAdUnit is applied only at the next start(). Ready adapters
 * from line items dropped by an earlier config are served before those of the current config.
 */
package com.tornerel.ads.core.internal.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.base.AdStatus;
import com.tornerel.ads.core.internal.base.BaseFeedAd;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.config.model.LineItemOrdering;
import com.tornerel.ads.core.internal.event.EventBuilder;
import com.tornerel.ads.core.internal.event.EventReporter;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerRewardedAdListener;
import com.tornerel.ads.core.internal.tracker.ImpressionTracker;
import com.tornerel.ads.core.http.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LineItemMediator<T extends AdInnerBase> extends AbstractMediator<T>
    implements AdEventListener, InnerRewardedAdListener {
  /**
   * Handler message codes: LOAD_NEXT runs one scheduling pass; LOAD_TIMEOUT carries a LineItem as
   * msg.obj and marks it timed out unless its adapter is ready.
   */
  private static final int LOAD_NEXT = 4096;
  private static final int LOAD_TIMEOUT = 4097;

  public AdUnit adUnit;
  /**
   * Set by updateAdUnit while a run may be in progress; start() swaps it in and clears it, so the
   * config never changes during a run.
   */
  public AdUnit pendingAdUnit;
  public AdCreator adapterFactory;

  public String logTag;

  /**
   * Becomes true once any adapter accepts innerLoadAd in the current run; loadNextLineItems uses
   * it to tell "all started but none accepted" apart from a normal wait.
   */
  public boolean loadStarted;
  /**
   * True from start() until notifyAppLoaded or notifyAppFailed; while true, start() is ignored and
   * adapter callbacks may trigger further passes.
   */
  public boolean running;

  public List<LineItem> lineItems;
  /**
   * Null until the first switchAdUnit; after that it holds the id of every line item seen in any
   * config, and getRetiredLineItemIds subtracts the current ones.
   */
  public List<String> retiredLineItemIds;
  /**
   * 之前所有的LineItem，以及新的LineItem
   */
  public List<LineItem> allLineItems;

  /**
   * Keyed by line item id; an adapter survives config switches, so retired ids can still map to
   * ready adapters.
   */
  public Map<String, T> adapters;

  public MediatorHandler handler;

  /**
   * Upper bound on adapters loading at once; loadNextLineItems only fills the gap between this and
   * countLoading().
   */
  public int maxConcurrent;
  public LineItemOrdering.FillPolicy fillPolicy;

  /**
   * Ids already handed to startLoad or found ready in this run, so a pass never starts the same
   * line item twice; cleared by start().
   */
  public List<String> startedIds;
  public List<String> failedIds;
  public List<String> timedOutIds;

  /**
   * Guards the single terminal callback per run; once set, later loaded or failed events only log
   * and track.
   */
  public boolean notified;

  public InnerAdListener listener;
  /**
   * Used only when listener is null; it receives the feed-aware callbacks.
   */
  public AdEventListener fallbackListener;

  public LineItemMediator(AdUnit adUnit, AdCreator adapterFactory) {
    this.logTag = adUnit.getAdTypeName() + "_" + adUnit.getId();
    // Must run before allLineItems is filled, because it is what assigns lineItems.
    updateAdUnitConfig(adUnit);
    this.allLineItems = new ArrayList<>();
    allLineItems.addAll(lineItems);
    this.adapterFactory = adapterFactory;
    adapters = Collections.synchronizedMap(new HashMap<String, T>(getLineItemCount()));
    // Bound to the main looper, so every LOAD_NEXT and LOAD_TIMEOUT step runs on the main thread
    // whatever thread posted it.
    handler = new MediatorHandler(this, Looper.getMainLooper());

    startedIds = new ArrayList<>();
    // Synchronized because adapter callbacks may change these off the main thread.
    failedIds = Collections.synchronizedList(new ArrayList<String>());
    timedOutIds = Collections.synchronizedList(new ArrayList<String>());
    LogUtil.d(logTag, "Init Mediator");
  }

  /**
   * Copies the concurrency limit, fill policy and line item list out of the unit; lineItems refers
   * to the unit's own list, and later shuffles replace or reorder it.
   */
  private void updateAdUnitConfig(AdUnit adUnit) {
    this.adUnit = adUnit;
    maxConcurrent = this.adUnit.getMaxConcurrent();
    fillPolicy = this.adUnit.getFillPolicy();
    lineItems = this.adUnit.getLineItems();
  }

  public int getLineItemCount() {
    return lineItems.size();
  }

  @Override public void updateAdUnit(AdUnit adUnit) {
    LogUtil.d(logTag, "updateAdUnit");
    this.pendingAdUnit = adUnit;
  }

  @Override public boolean isRunning() {
    return running;
  }

  /**
   * Builds a weighted random order: it draws one item at a time from the remaining pool with
   * pickWeightedLineItem and removes it, so heavier items tend to come first but every item
   * appears exactly once.
   */
  private void shuffleLineItems() {
    LogUtil.d(logTag, "======== shuffle Start ========");
    List<LineItem> list = new ArrayList<>(lineItems);
    List<LineItem> shuffledList = new ArrayList<>();

    int size = list.size();
    for (int i = 0; i < size; i++) {
      LineItem lineItem = pickWeightedLineItem(list);
      shuffledList.add(lineItem);
      list.remove(lineItem);
    }
    lineItems = shuffledList;
    LogUtil.d(logTag, "======== shuffle End ========");
  }

  /**
   * Starting again while running only logs, so a caller cannot stack two runs; terminal
   * notifications set running back to false.
   */
  @Override public void start() {
    if (!running) {
      LogUtil.d(logTag, "Start Mediator: " + (adUnit.isUseCacheFirst() ? "Use Cache First" : "Reload Every Time"));
      running = true;
      startedIds.clear();
      loadStarted = false;
      notified = false;
      failedIds.clear();
      timedOutIds.clear();
      // The pending unit is applied here, after the per-run state is reset and before ordering, so
      // the new line items are the ones shuffled or sorted.
      if (pendingAdUnit != null) {
        switchAdUnit(pendingAdUnit);
        pendingAdUnit = null;
      }
      if (adUnit.getOrderType() == LineItemOrdering.OrderType.SHUFFLE) {
        shuffleLineItems();
      } else {
        // Collections.sort is stable, so the shuffle first randomizes the order of items that
        // compare as equal, and the sort then orders by LineItem's own compareTo.
        Collections.shuffle(lineItems);
        Collections.sort(lineItems);
      }
      String sortTypeStr = adUnit.getOrderType().getName();
      LogUtil.d(logTag, "===== " + sortTypeStr + ", LineItem List Is: =====");
      for (LineItem lineItem : lineItems) {
        LogUtil.d(logTag, lineItem.getParamsString());
      }
      LogUtil.d(logTag, "===== " + sortTypeStr + ", LineItem List End. =====");

      // ChildMediator instances skip request tracking and the arequest event, so only a mediator
      // that is not a ChildMediator reports the ad request.
      if (!(this instanceof ChildMediator)) {
        ImpressionTracker.track(adUnit.getRequestTracking());
        EventReporter.report(EventBuilder.create("arequest", adUnit).build());
      }
      // Clears the paused flag and posts the first LOAD_NEXT, which begins the waterfall.
      handler.resume();

    } else {
      LogUtil.d(logTag, "Mediator Is Loading");
    }
  }

  /**
   * An item counts as done if it failed or timed out; an empty lineItems list returns true, so a
   * unit with no line items fails at once.
   */
  public boolean allLineItemsFailed() {
    for (LineItem lineItem : lineItems) {
      String lineItemId = lineItem.getId();
      if (!failedIds.contains(lineItemId) && !timedOutIds.contains(lineItemId)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Copying the synchronized map's values goes through its synchronized toArray, so the count
   * iterates a snapshot; it counts adapters that have started but not finished loading.
   */
  public int countLoading() {
    Collection<T> collection = adapters.values();
    List<T> list = new ArrayList<T>(collection);
    int number = 0;
    for (T baseAdapter : list) {
      AdStatus status = baseAdapter.getStatus();
      if (status.isLoadStarted() && !status.isLoadFinished()) {
        number++;
      }
    }
    return number;
  }

  @Override public boolean hasReadyAd() {
    return getReadyAd() != null;
  }

  /**
   * Returns ids from earlier configs that the current config no longer contains, for example
   * retired {A,B,C} with current {B,D} gives [A,C]; it returns null if the config was never
   * switched.
   */
  public List<String> getRetiredLineItemIds() {
    if (retiredLineItemIds != null) {
      List<String> result = new ArrayList<>(retiredLineItemIds);
      for (LineItem lineItem : lineItems) {
        result.remove(lineItem.getId());
      }

      return result;
    } else {
      return null;
    }
  }


  /**
   * 首先查找exAdUnit中的Adapter，如果没有，查找新的AdUnit的
   */
  @Override public T getReadyAd() {
    // Retired line items are checked first, so a ready ad from an older config is served before a
    // ready ad from the current one.
    List<String> retiredLineItemIds = getRetiredLineItemIds();
    if (retiredLineItemIds != null) {
      for (String lineItemId : retiredLineItemIds) {
        T baseAdapter = adapters.get(lineItemId);
        if (baseAdapter != null && baseAdapter.innerIsReady()) {
          return baseAdapter;
        }
      }
    }

    // Among current items, the first ready one in run order (shuffled or sorted) wins.
    for (LineItem lineItem : lineItems) {
      T baseAdapter = adapters.get(lineItem.getId());
      if (baseAdapter != null && baseAdapter.innerIsReady()) {
        return baseAdapter;
      }
    }
    return null;
  }

  /**
   * On the first switch, it seeds the retired list with the old config's ids so they are
   * remembered after lineItems is replaced.
   */
  public void switchAdUnit(AdUnit adUnit) {
    if (retiredLineItemIds == null) {
      retiredLineItemIds = new ArrayList<>();
      for (LineItem lineItem : lineItems) {
        this.retiredLineItemIds.add(lineItem.getId());
      }
    }

    updateAdUnitConfig(adUnit);

    // Existing adapters receive the updated LineItem for their id; ids never seen before are added
    // to both the retired list and allLineItems, so getLineItem can resolve them.
    for (LineItem lineItem : lineItems) {
      AdInnerBase baseAdapter = adapters.get(lineItem.getId());
      if (baseAdapter != null) baseAdapter.updateLineItem(lineItem);
      if (!retiredLineItemIds.contains(lineItem.getId())) {
        retiredLineItemIds.add(lineItem.getId());
        allLineItems.add(lineItem);
      }
    }
  }

  /**
   * The listener must implement InnerRewardedAdListener for this forward to work, because it is
   * cast without a check.
   */
  @Override public void onVideoCompleted(String lineItemId) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onVideoCompleted, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackVideoCompleted(lineItem);
    }
    if (listener != null) {
      ((InnerRewardedAdListener) listener).onVideoCompleted(lineItemId);
    }
  }

  @Override public void setListener(InnerAdListener listener) {
    this.listener = listener;
  }

  /**
   * Pausing the handler drops queued steps and timeouts; each adapter is unhooked before
   * innerDestroy so its callbacks no longer reach this mediator.
   */
  @Override public void destroy() {
    LogUtil.d(logTag, "destroy");
    listener = null;
    fallbackListener = null;
    handler.pause();
    for (T adapter : this.adapters.values()) {
      if (adapter instanceof BaseFeedAd) {
        ((BaseFeedAd) adapter).setEventListener(null);
      } else {
        adapter.setAdListener(null);
      }
      adapter.innerDestroy();
    }
    if (retiredLineItemIds != null) retiredLineItemIds.clear();
  }

  @Override public void setFallbackListener(AdEventListener listener) {
    this.fallbackListener = listener;
  }

  /**
   * Roulette pick over cumulative weights. Example: weights 2,3,5 give sum 10, random in 1..10 and
   * cumulative [2,5,10]; a draw of 4 falls in (2,5] and picks index 1. A zero total falls back to
   * the first item.
   */
  private LineItem pickWeightedLineItem(List<LineItem> list) {
    LogUtil.d(logTag, "=== findShuffle Start ===");
    int size = list.size();
    if (size == 1) {
      LineItem lineItem = list.get(0);
      LogUtil.d(logTag, "directly return get(0)");
      LogUtil.d(logTag, "=== findShuffle End ===");
      return lineItem;
    }

    int sum = 0;
    for (LineItem lineItem : list) sum += lineItem.getWeight();
    LogUtil.d(logTag, "sum = " + sum);
    if (sum == 0) {
      return list.get(0);
    } else {
      // The +1 shifts nextInt's 0..sum-1 to 1..sum, matching the half-open intervals (previous,
      // current] tested below.
      int random = new Random().nextInt(sum) + 1;
      LogUtil.d(logTag, "random: " + random);

      int[] indexArray = new int[list.size()];
      for (int i = 0; i < indexArray.length; i++) {
        indexArray[i] = sumWeightsUpTo(i, list);
        LogUtil.d(logTag, "IndexArray[" + i + "]: " + indexArray[i]);
      }
      int resultIndex = -1;
      for (int i = 0; i < indexArray.length; i++) {
        if (i == 0) {
          if (random > 0 && random <= indexArray[i]) {
            resultIndex = i;
            break;
          }
        } else if (i == indexArray.length - 1) {
          resultIndex = i;
          break;
        } else {
          int interval = indexArray[i - 1];
          if (random > interval && random <= indexArray[i]) {
            resultIndex = i;
            break;
          }
        }
      }
      LogUtil.d(logTag, "resultIndex: " + resultIndex);
      LogUtil.d(logTag, "=== findShuffle End ===");
      return list.get(resultIndex);
    }
  }

  /**
   * Recomputes the prefix sum from zero for each index, so building the cumulative array costs
   * quadratic time in the list size.
   */
  private int sumWeightsUpTo(int index, List<LineItem> lineItems) {
    int sum = 0;
    for (int i = 0; i <= index; i++) {
      sum += lineItems.get(i).getWeight();
    }
    return sum;
  }

  /**
   * True if any current line item with a strictly higher eCPM than skipId's is still loading; an
   * unknown skipId compares against 0, so any loading item with a positive eCPM counts.
   */
  private boolean hasHigherEcpmLoading(String skipId) {
    float ecpm = 0;
    LineItem skipLineItem = findLineItem(skipId);
    if (skipLineItem != null) {
      ecpm = skipLineItem.getEcpm();
    }

    for (LineItem lineItem : lineItems) {
      T adapter = adapters.get(lineItem.getId());
      if (adapter != null && adapter.getStatus().isLoadStarted() && !adapter.getStatus().isLoadFinished() &&
          lineItem.getEcpm() > ecpm) {
        return true;
      }
    }
    return false;
  }

  private boolean isDspMobLineItem(String destId) {
    boolean isDsp = false;
    LineItem lineItem = findLineItem(destId);
    if (lineItem != null) {
      isDsp = (lineItem.getNetwork() == Network.DSPMOB);
    }
    return isDsp;
  }

  public static class MediatorHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the mediator alive; once it is collected,
     * messages are dropped.
     */
    public WeakReference<LineItemMediator> mediatorRef;
    public boolean paused;

    private MediatorHandler(LineItemMediator mediator, Looper mainLooper) {
      super(mainLooper);
      mediatorRef = new WeakReference<>(mediator);
    }
    private void resume() {
      paused = false;
      sendEmptyMessage(LOAD_NEXT);
    }

    /**
     * Removes every pending timeout, not only one, so no timeout fires after a terminal
     * notification or destroy.
     */
    private void pause() {
      paused = true;
      removeMessages(LOAD_NEXT);
      removeMessages(LOAD_TIMEOUT);
    }

    /**
     * Removing before sending collapses bursts of callbacks into one queued pass.
     */
    private void refresh() {
      if (paused) return;

      removeMessages(LOAD_NEXT);
      sendEmptyMessage(LOAD_NEXT);
    }

    @Override public void handleMessage(Message msg) {
      if (paused) return;

      LineItemMediator mediator = mediatorRef.get();
      if (mediator == null) return;

      switch (msg.what) {
        case LOAD_NEXT:
          mediator.loadNextLineItems();
          break;
        case LOAD_TIMEOUT:
          LineItem lineItem = (LineItem) msg.obj;
          AdInnerBase adapter = mediator.getAdapter(lineItem);
          // A timeout is ignored for an adapter that became ready in time; otherwise the item
          // counts as done, so allLineItemsFailed can finish the run.
          if (adapter == null || !adapter.innerIsReady()) {
            mediator.timedOutIds.add(lineItem.getId());
          }
          // The timeout is logged only for items that did not already report a failure; the pass
          // runs either way to free the slot.
          if (!mediator.failedIds.contains(lineItem.getId())) {
            LogUtil.e(mediator.logTag, "Load TimeOut, LineItem: " + lineItem.getParamsString());
          }
          mediator.loadNextLineItems();
          break;
      }
    }
  }

  /**
   * New adapters are registered with this mediator as their listener (event listener for feed ads)
   * and cached by line item id; a null from the factory is logged and returned.
   */
  public T getOrCreateAdapter(LineItem lineItem) {
    T adapter = getAdapter(lineItem);
    if (adapter == null) {
      adapter = (T) adapterFactory.create(lineItem);
      if (adapter != null) {
        if (adapter instanceof BaseFeedAd) {
          ((BaseFeedAd) adapter).setEventListener(this);
        } else {
          adapter.setAdListener(this);
        }
        adapters.put(lineItem.getId(), adapter);
      } else {
        LogUtil.e(logTag,
            "Failed To Create Adapter: " + lineItem.getNetwork() + ", Class: " + lineItem.getAdapterClassName());
      }
    }
    return adapter;
  }

  public T getAdapter(LineItem lineItem) {
    if (adapters.containsKey(lineItem.getId())) {
      return adapters.get(lineItem.getId());
    }
    return null;
  }

  /**
   * With adapter reuse off, an idle adapter that could load again is dropped, so startLoad creates
   * a fresh one; a ready adapter is kept so its filled ad is not lost.
   */
  public void discardStaleAdapter(LineItem lineItem) {
    if (!adUnit.isReuseAdapter()) {
      T adapter = getAdapter(lineItem);
      if (adapter != null) {
        if (!adapter.innerIsReady() && adapter.innerCanLoad()) {
          adapters.remove(lineItem.getId());
        }
      }
    }
  }

  /**
   * One scheduling pass. It notifies success from cached or ready adapters when the fill policy
   * allows, fails if nothing is left, otherwise starts loads into the free slots and checks again
   * for failure.
   */
  public void loadNextLineItems() {
    //Cache
    List<String> retiredLineItemIds = getRetiredLineItemIds();
    int readyCount = 0;
    String destId = null;
    if (retiredLineItemIds != null) {
      for (String lineItemId : retiredLineItemIds) {
        AdInnerBase adapter = adapters.get(lineItemId);
        if (adapter != null && adapter.innerIsReady()) {
          readyCount++;
          if (destId == null) destId = lineItemId;
          LogUtil.d(logTag, "Find Removed Ready LineItem: " + getLineItem(lineItemId).getParamsString());
        }
      }
    }
    // Any ready retired adapter ends the run right away, without regard to fill policy or eCPM.
    if (readyCount > 0) {
      LogUtil.d(logTag, "Removed Ready Count is " + readyCount);
      notifyAppLoaded(destId);
      return;
    }

    //New
    for (LineItem lineItem : lineItems) {
      T adapter = getAdapter(lineItem);
      if (adapter != null && adapter.innerIsReady()) {
        readyCount++;
        if (!startedIds.contains(lineItem.getId())) startedIds.add(lineItem.getId());
        if (destId == null) destId = lineItem.getId();
        LogUtil.d(logTag, "Find Ready LineItem: " + lineItem.getParamsString());
      }
    }
    // destId is the first ready current item in run order. Under the DSPMOB network and under the
    // ECPM policy, the pass waits while a higher-eCPM item is still loading; under the TIME
    // policy, the first ready item wins. Any other case falls through to load more.
    if (readyCount > 0) {
      if (isDspMobLineItem(destId)) {
        if (!hasHigherEcpmLoading(destId)) {
          notifyAppLoaded(destId);
          return;
        }
      } else if (fillPolicy == LineItemOrdering.FillPolicy.TIME) {
        notifyAppLoaded(destId);
        return;
      } else if (fillPolicy == LineItemOrdering.FillPolicy.ECPM) {
        if (!hasHigherEcpmLoading(destId)) {
          notifyAppLoaded(destId);
          return;
        }
      }
    }

    //check if all failed
    if (allLineItemsFailed()) {
      LogUtil.d(logTag, "All Failed");
      notifyAppFailed(AdError.INTERNAL_ERROR().innerMessage("All LineItem Failed"));
      return;
    }

    // Offline with nothing in flight fails at once with a network error; if loads are still
    // running, the pass carries on.
    boolean isConnected = HttpUtils.isNetworkAvailable(TorneRelAds.getDefault().getContext());
    if (!isConnected) {
      LogUtil.d(logTag, "Network Is Not Connected");
      if (countLoading() == 0) {
        LogUtil.d(logTag, "Load Failed");
        notifyAppFailed(AdError.NETWORK_ERROR());
        return;
      }
    }

    // If freeSlots is zero or negative, the loop breaks on its first check and nothing new starts.
    int freeSlots = maxConcurrent - countLoading();
    int startLoadNum = 0;
    for (LineItem lineItem : lineItems) {
      if (startLoadNum >= freeSlots) break;
      if (!startedIds.contains(lineItem.getId())) {
        startedIds.add(lineItem.getId());
        // Marking the id as started before the load attempt means a failed or rejected start is
        // never retried in this run.
        discardStaleAdapter(lineItem);
        if (startLoad(lineItem)) {
          startLoadNum++;
        }
      }
    }

    // Checked again because startLoad can add failures synchronously, for example when an adapter
    // rejects innerLoadAd or cannot be created.
    if (allLineItemsFailed()) {
      LogUtil.d(logTag, "All Failed");
      notifyAppFailed(AdError.INTERNAL_ERROR().innerMessage("All LineItem Failed"));
      return;
    }

    // Every item has been attempted, yet none accepted a load in this run, so no callback or
    // timeout will arrive to drive another pass.
    if (startedIds.size() == lineItems.size() && !loadStarted) {
      notifyAppFailed(AdError.INTERNAL_ERROR().innerMessage("No LineItem Started"));
    }
  }

  /**
   * On success it schedules a LOAD_TIMEOUT for this item after the item's request timeout; a
   * rejected load goes straight to failedIds, and a missing adapter is routed through
   * onAdFailedToLoad, which also posts a new pass.
   */
  private boolean startLoad(LineItem lineItem) {
    T adapter = getOrCreateAdapter(lineItem);
    if (adapter != null) {
      boolean success = adapter.innerLoadAd();
      if (success) {
        loadStarted = true;
        Message message = new Message();
        message.what = LOAD_TIMEOUT;
        message.obj = lineItem;
        handler.sendMessageDelayed(message, lineItem.getRequestTimeOut());

        LogUtil.d(logTag, "Start Load LineItem: " + lineItem.getParamsString());
        TorneRelAdsTracker.getInstance().trackAdRequest(lineItem);
        return true;
      } else {
        failedIds.add(lineItem.getId());
        LogUtil.d(logTag, "Cannot Load LineItem: " + lineItem.getParamsString());
      }
    } else {
      AdError error = AdError.INVALID_REQUEST()
          .innerMessage("Failed To Create Adapter, AdUnit Type :"
              + lineItem.getAdType() + ", Class: " + lineItem.getAdapterClassName());
      onAdFailedToLoad(lineItem.getId(), error);
    }
    return false;
  }

  /**
   * Searches every line item ever seen (allLineItems), so retired ids resolve too, unlike
   * findLineItem, which sees only the current config.
   */
  @Override public LineItem getLineItem(String lineItemId) {
    for (LineItem lineItem : allLineItems) {
      if (lineItem.getId().equals(lineItemId)) {
        return lineItem;
      }
    }
    return null;
  }

  private LineItem findLineItem(String lineItemId) {
    for (LineItem lineItem : lineItems) {
      if (lineItem.getId().equals(lineItemId)) {
        return lineItem;
      }
    }
    return null;
  }

  /**
   * Same order as getReadyAd, with retired adapters first and then current ones in run order; the
   * result is a new list.
   */
  @Override public List<T> getReadyAdapters() {
    List<T> adapters = new ArrayList<>();
    List<String> retiredLineItemIds = getRetiredLineItemIds();
    if (retiredLineItemIds != null) {
      for (String lineItemId : retiredLineItemIds) {
        T adapter = this.adapters.get(lineItemId);
        if (adapter != null && adapter.innerIsReady()) {
          adapters.add(adapter);
        }
      }
    }

    for (LineItem lineItem : lineItems) {
      T adapter = this.adapters.get(lineItem.getId());
      if (adapter != null && adapter.innerIsReady()) {
        adapters.add(adapter);
      }
    }
    return adapters;
  }

  // ================================== AdEventListener ==================================

  @Override public void onAdLoaded(String lineItemId) {
    // A success that arrives after a timeout clears the timed-out mark, so the item is no longer
    // counted as finished-without-ad.
    timedOutIds.remove(lineItemId);
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      if (!notified) LogUtil.d(logTag, "onAdLoaded, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackAdLoaded(lineItem);
    }
    if (!notified) {
      T adapter = adapters.get(lineItemId);
      if (adapter != null) {
        long spentTime = adapter.getStatus().getLoadSuccessSpentTime();

        LogUtil.d(logTag, "Load Success SpentTime is " + spentTime + "ms, time is " + spentTime/1000F + "s");
      }
    }

    // On the main thread the pass runs at once; from another thread it is posted through the
    // handler so scheduling stays on the main looper.
    if (running) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        loadNextLineItems();
      } else {
        handler.refresh();
      }
    }
  }

  // =============================== InnerRewardedAdListener ===============================

  @Override public void onRewarded(String lineItemId, RewardedVideoAd.RewardItem rewardItem) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onRewarded, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackRewarded(lineItem);
    }
    if (listener != null) {
      ((InnerRewardedAdListener) listener).onRewarded(lineItemId, rewardItem);
    }
  }

  @Override public void onRewardFailed(String lineItemId) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onRewardFailed, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackRewardFailed(lineItem);
    }
    if (listener != null) {
      ((InnerRewardedAdListener) listener).onRewardFailed(lineItemId);
    }
  }

  @Override public void onVideoStarted(String lineItemId) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onVideoStarted, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackVideoStarted(lineItem);
    }
    if (listener != null) ((InnerRewardedAdListener) listener).onVideoStarted(lineItemId);
  }

  //============================================= AdEventListener override =================================================

  @Override public void onAdFailedToLoad(String lineItemId, AdError error) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      // The error is enriched with network, ad unit and line item details before it is logged and
      // tracked; this happens only for items in the current config.
      error.innerNetwork(lineItem.getNetwork())
          .innerAdUnitId(adUnit.getId())
          .innerAdUnitName(adUnit.getName())
          .innerLineItemParams(lineItem.getParamsString());
      if (!notified) {
        LogUtil.e(logTag,
            "onAdFailedToLoad, LineItem: " + lineItem.getParamsString() + ", Error is:\n" + error.toString());
      }
      TorneRelAdsTracker.getInstance().trackAdFailedToLoad(lineItem, error);
    }
    if (!notified) {
      T adapter = adapters.get(lineItemId);
      if (adapter != null) {
        long spentTime = adapter.getStatus().getLoadFailedSpentTime();

        LogUtil.d(logTag, "Load Failed SpentTime Is " + spentTime + "ms, time is " + spentTime/1000F);
      }
    }

    // The failure is recorded even after notification; the pass is posted, not run inline, so it
    // is safe from any thread.
    failedIds.add(lineItemId);
    if (running) handler.refresh();
  }

  @Override public void onAdShown(String lineItemId) {
    notifyAdShown(lineItemId, null);
  }

  @Override public void onFeedAdClosed(String lineItemId, @Nullable Feed feed) {
    notifyAdClosed(lineItemId, feed);
  }

  @Override public void onFeedAdClicked(String lineItemId, @Nullable Feed feed) {
    notifyAdClicked(lineItemId, feed);
  }

  @Override public void onFeedAdShown(String lineItemId, @Nullable Feed feed) {
    notifyAdShown(lineItemId, feed);
  }

  @Override public void onAdClicked(String lineItemId) {
    notifyAdClicked(lineItemId, null);
  }

  @Override public void onAdClosed(String lineItemId) {
    notifyAdClosed(lineItemId, null);
  }

  /**
   * Pausing first stops further passes and timeouts even when this is a repeat call. Only the
   * first call per run notifies, preferring listener over fallbackListener, then sets running to
   * false and reports the fill.
   */
  public void notifyAppLoaded(String lineItemId) {
    handler.pause();
    if (!notified) {
      notified = true;
      if (listener != null) {
        listener.onAdLoaded(lineItemId);
      } else if (fallbackListener != null) {
        fallbackListener.onAdLoaded(lineItemId);
      }
      running = false;
      LineItem lineItem = findLineItem(lineItemId);
      if (lineItem != null) {
        LogUtil.d(logTag, "Notify App Loaded, LineItem: " + lineItem.getParamsString());
      }
      ImpressionTracker.track(adUnit.getFillTracking());
      EventReporter.report(EventBuilder.createSuccess("afill", adUnit).build());
    }
  }

  /**
   * Like notifyAppLoaded, but the failure carries no line item id and has the ad unit id and name
   * attached to the error; the afill event records the formatted error and message.
   */
  public void notifyAppFailed(AdError error) {
    handler.pause();
    if (!notified) {
      notified = true;
      if (listener != null) {
        error.innerAdUnitId(adUnit.getId()).innerAdUnitName(adUnit.getName());
        listener.onAdFailedToLoad("", error);
      } else if (fallbackListener != null) {
        error.innerAdUnitId(adUnit.getId()).innerAdUnitName(adUnit.getName());
        fallbackListener.onAdFailedToLoad("", error);
      }
      running = false;
      LogUtil.d(logTag, "Notify App Failed");
      EventReporter.report(
          EventBuilder.create("afill", adUnit).setError(EventBuilder.formatError(error)).setMessage(error.getMessage()).build());
    }
  }

  /**
   * listener receives the plain callback without the feed, while fallbackListener gets the feed
   * variant; only current line items are logged and tracked.
   */
  private void notifyAdClosed(String lineItemId, Feed feed) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onAdClosed, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackAdClosed(lineItem);
    }
    if (listener != null) {
      listener.onAdClosed(lineItemId);
    } else if (fallbackListener != null) {
      fallbackListener.onFeedAdClosed(lineItemId, feed);
    }
  }

  /**
   * Clicks are logged but, unlike shown and closed events, are not sent to the tracker here.
   */
  private void notifyAdClicked(String lineItemId, Feed feed) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onAdClicked, LineItem: " + lineItem.getParamsString());
    }
    if (listener != null) {
      listener.onAdClicked(lineItemId);
    } else if (fallbackListener != null) {
      fallbackListener.onFeedAdClicked(lineItemId, feed);
    }
  }

  private void notifyAdShown(String lineItemId, Feed feed) {
    LineItem lineItem = findLineItem(lineItemId);
    if (lineItem != null) {
      LogUtil.d(logTag, "onAdShown, LineItem: " + lineItem.getParamsString());
      TorneRelAdsTracker.getInstance().trackAdShown(lineItem);
    }
    if (listener != null) {
      listener.onAdShown(lineItemId);
    } else if (fallbackListener != null) {
      fallbackListener.onFeedAdShown(lineItemId, feed);
    }
  }
}
