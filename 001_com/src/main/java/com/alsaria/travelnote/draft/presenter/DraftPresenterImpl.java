/*
 * Presents the user's travel drafts by combining drafts stored in a per-user cache with drafts
 * fetched from the server. loadDrafts takes the server path when the network is connected and the
 * cache-only path otherwise. Both paths rebuild the shared drafts and localDrafts lists and pass
 * drafts to the view. Cache reads and writes run on an io scheduler, while merging and all view
 * calls run on the Android main thread. The refreshing flag, set by each loadDrafts call, decides
 * whether results and errors also stop the view's refresh indicator.
 */
package com.alsaria.travelnote.draft.presenter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.bean.BaseResponse;
import com.alsaria.travelnote.bean.TravelsDraft;
import com.alsaria.travelnote.bean.TravelsDraftPageBean;
import com.alsaria.travelnote.bean.TravelsDraftWrapper;
import com.alsaria.travelnote.draft.contract.DraftContract;
import com.alsaria.travelnote.storage.WriteTravelModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DraftPresenterImpl extends DraftContract.DraftPresenter {

  /**
   * View-facing wrappers, rebuilt by every load path and handed to showDrafts. deleteDraft removes
   * by index, so positions must match what the view currently shows.
   */
  private List<TravelsDraftWrapper> drafts = new ArrayList<>();
  /**
   * Models mirroring drafts that get written back to the cache. syncDrafts replaces this reference
   * with the merge result.
   */
  private List<WriteTravelModel> localDrafts = new ArrayList<>();
  private List<WriteTravelModel> persistedDrafts = new ArrayList<>();
  /**
   * True while the view's refresh indicator runs; success and error endings stop it only in this
   * mode.
   */
  private boolean refreshing;

  public DraftPresenterImpl(DraftContract.DraftDataSource dataSource) {
    super(dataSource);
  }

  /**
   * Reuses the flag from the last loadDrafts call rather than forcing refresh mode.
   */
  @Override
  public void refresh() {
    loadDrafts(refreshing);
  }

  @Override
  public void loadDrafts(boolean refresh) {
    refreshing = refresh;
    if (!refresh) {
      getView().showLoading();
    }
    if (NetworkUtils.isNetworkConnected(getView().getContext())) {
      loadServerDrafts();
    } else {
      loadLocalDrafts();
    }
  }
  /**
   * 获取本地草稿
   */
  private void loadLocalDrafts() {
    // The raw OnSubscribe casts its subscriber and delegates to a typed emit. A missing or
    // unreadable cache yields an empty list instead of null.
    Observable.create(new Observable.OnSubscribe() {
      @Override
      public void call(Object o1) {
        emit((Subscriber) o1);
      }

      public void emit(Subscriber<? super List<WriteTravelModel>> subscriber) {
        List<WriteTravelModel> localDatas = readLocalDrafts();
        subscriber
            .onNext((localDatas == null) ? (new ArrayList<WriteTravelModel>()) : localDatas);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .map(new Func1() {
          @Override
          public Object call(Object localDatas) {
            return transform((List) localDatas);
          }

          public List<TravelsDraftWrapper> transform(List<WriteTravelModel> localDatas) {
            localDrafts.clear();
            drafts.clear();
            localDrafts.addAll(localDatas);

            // 填充 TravelsDrafts
            for (WriteTravelModel data : localDatas) {
              TravelsDraft draft = TravelsDraft.create(data);
              TravelsDraftWrapper wrapper = TravelsDraftWrapper
                  .makeDraftWrapper(draft, data, TravelsDraftWrapper.State.LOCAL);
              drafts.add(wrapper);
            }
            return drafts;
          }
        }).subscribe(new Action1() {
      @Override
      public void call(Object drafts) {
        handle((List) drafts);
      }

      public void handle(List<TravelsDraftWrapper> drafts) {
        // Same ending as syncDrafts: refresh stops only in refresh mode, and loading is always
        // hidden.
        if (refreshing) {
          getView().stopRefresh();
        }
        getView().hideLoading();
        getView().showDrafts(drafts);
      }
    }, new Action1() {
          @Override
          public void call(Object throwable) {
            handleError((Throwable)throwable);
          }
      public void handleError(Throwable t) {
        showError(t.getMessage());
      }
    });
  }

  @Override
  public void deleteDraft(TravelsDraftWrapper wrapper, int position) {
    // Removes by index from drafts and by equality from localDrafts. position must be a valid
    // index into drafts or remove throws.
    getView().showLoading();
    drafts.remove(position);
    WriteTravelModel localDraft = wrapper.getLocalDraft();
    localDrafts.remove(localDraft);
    String readString = CacheManager.getInstance().getCache(
        UserManager.getLoginData(getView().getContext()).userId + "_" + "draft_travel_info_list");
    Gson gson = new Gson();
    if (!StringUtils.isEmpty(readString) && !readString.equals("null") && !readString
        .equals("[]")) {
      try {
        java.lang.reflect.Type type = new TypeToken<List<WriteTravelModel>>() {
        }.getType();
        persistedDrafts = gson.fromJson(readString, type);
        if (persistedDrafts.contains(localDraft)) {
          persistedDrafts.remove(localDraft);
        }
      } catch (Exception ignored) {
      }
    }

    // The count is stored right away, before the cache list is rewritten on io below.
    CacheManager.getInstance().putString(
        UserManager.getLoginData(getView().getContext()).userId + "" + "travel_info_size",
        localDrafts.size() + "");
    // Only drafts with an id are deleted on the server. The id must parse as an int or parseInt
    // throws, and no callback is passed.
    if (wrapper.getLocalDraft().id != null) {
      int draftId = Integer.parseInt(wrapper.getLocalDraft().id);
      this.getModel()
          .loadTravelsPage(getView().getContext(), draftId, null);//删除后台的草稿数据
    }


    // Writes the trimmed localDrafts to the cache on io, then hides loading and shows drafts on
    // the main thread.
    Observable.create(new Observable.OnSubscribe() {
      @Override
      public void call(Object o1) {
        emit((Subscriber) o1);
      }

      public void emit(Subscriber<? super Integer> subscriber) {
        saveLocalDrafts(localDrafts);
        subscriber.onNext(0);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          @Override
          public void call(Object integer) {
            handle((Integer) integer);
          }

          public void handle(Integer integer) {
            getView().hideLoading();
            getView().showDrafts(drafts);
          }
        });
  }

  /**
   * 获取在线草稿
   */
  private void loadServerDrafts() {
    RequestCallback request = new RequestCallback(this, false) {

      @Override
      public void onSuccess(String json) {

        // A code of 1 counts as success. Any other code shows the server's message, and an
        // unparseable body shows a fixed network-error text. In every case syncDrafts still runs,
        // with an empty list when nothing usable came back, so cached drafts are shown after the
        // error.
        List<TravelsDraft> serverDrafts = null;
        BaseModel baseModel = JsonUtils.fromJson(json, BaseModel.class);
        //获取在线草稿
        if (baseModel != null && baseModel.getCode() == 1) {
          Type type = new TypeToken<BaseResponse<TravelsDraftPageBean>>() {
          }.getType();
          BaseResponse<TravelsDraftPageBean> response = JsonUtils.fromJsonType(json, type);
          if (response != null && response.getData() != null) {
            TravelsDraftPageBean data = response.getData();
            if (data.getList() != null && data.getList().size() > 0) {
              serverDrafts = data.getList();
            }
          }
        } else if (baseModel != null) {
          getView().showError(baseModel.getMessage());
        } else {
          showError("网络错误");
        }
        if (serverDrafts == null) {
          serverDrafts = new ArrayList<>();
        }
        syncDrafts(serverDrafts);
      }

      // On a transport failure only the error is shown; cached drafts are not merged or displayed.
      @Override
      public void onRequestFailed(int errCode, Throwable err) {
        showError(err.getMessage());
      }
    };
    this.getModel()
        .loadTravels(getView().getContext(), request);//查询草稿数据
  }

  /**
   * Shared error exit that undoes both indicators before showing the message, so a failed load
   * leaves neither running.
   */
  private void showError(String message) {
    if (refreshing) {
      getView().stopRefresh();
    }
    getView().hideLoading();
    getView().showError(message);
  }

  /**
   * Reads cached models on io, then on the main thread merges them with serverDrafts, writes the
   * merged list and its size back, and shows drafts. What the map returns is the drafts field,
   * which the merge has refilled, not the merge result.
   */
  public void syncDrafts(@NonNull List<TravelsDraft> serverDrafts) {

    Observable.create(new Observable.OnSubscribe() {
          @Override
          public void call(Object o) {
              emit((Subscriber) o);
          }

          public void emit(Subscriber<? super List<WriteTravelModel>> subscriber) {

            List<WriteTravelModel> localDatas = readLocalDrafts();
            subscriber.onNext(localDatas == null ? new ArrayList<WriteTravelModel>() : localDatas);
            subscriber.onCompleted();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Func1() {
          @Override
          public Object call(Object object) {
              return transform((List) object);
          }

            public List<TravelsDraftWrapper> transform(List<WriteTravelModel> localDatas) {
                localDrafts = mergeLocalAndServer(localDatas, serverDrafts);
                // The merge never returns null; an empty result clears the cached list and
                // stored count.
                // 保存本地草稿
                saveLocalDrafts(localDrafts);
                // Uses the same size key that deleteDraft updates.
                CacheManager.getInstance().putString(
                        UserManager.getLoginData(getView().getContext()).userId + "" + "travel_info_size",
                        localDrafts.size() + "");
                return drafts;
            }
        })
        .subscribe(new Action1() {
            @Override
            public void call(Object object) {
              handle((List) object);
            }

            public void handle(List<TravelsDraftWrapper> drafts) {
                if (refreshing) {
                    getView().stopRefresh();
                }
                getView().hideLoading();
                getView().showDrafts(drafts);
            }
        }, new Action1() {
           @Override
           public void call(Object throwable) {
               handleError((Throwable) throwable);
              }

            public void handleError(Throwable t) {
                showError(t.getMessage());
            }
        });
  }

  //获取本地草稿
  private List<WriteTravelModel> readLocalDrafts() {
    // Returns null when no user is logged in, when the cache has no entry, or when parsing fails.
    // Callers turn null into an empty list.
    UserInfo.LoginResultData loginData = UserManager.getLoginData(getView().getContext());
    List<WriteTravelModel> modelList;
    if (loginData != null) {
      // The key is the user id followed by _travel_info_list, the same key saveLocalDrafts writes.
      String key = loginData.userId + "" + "_travel_info_list";
      Gson gson = new Gson();
      modelList = null;
      try {
        String datasJson = CacheManager.getInstance().getCache(key);
        Type type = new TypeToken<List<WriteTravelModel>>() {
        }.getType();
        modelList = gson.fromJson(datasJson, type);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return modelList;
    }
    return null;
  }

  //本地保存草稿
  private void saveLocalDrafts(List<WriteTravelModel> travelModels) {
    // A null list, or a missing login, leaves the cache untouched. An empty list is still written.
    if (travelModels == null) {
      return;
    }
    UserInfo.LoginResultData loginData = UserManager.getLoginData(getView().getContext());
    if (loginData != null) {
      String key = loginData.userId + "" + "_travel_info_list";
      String cacheString = JsonUtils.toJson(travelModels);
      CacheManager.getInstance().putString(key, cacheString);
    }
  }

  /**
   * 合并本地草稿和服务器草稿
   */
  private List<WriteTravelModel> mergeLocalAndServer(List<WriteTravelModel> localDatas,
                                                     List<TravelsDraft> serverDrafts) {
    // Clears both shared lists first, so each case below rebuilds them from scratch.
    if (drafts.size() > 0) {
      drafts.clear();
    }
    this.localDrafts.clear();
    if (localDatas == null || localDatas.size() == 0) {
      //只有服务器数据
      if (serverDrafts == null || serverDrafts.size() == 0) {
        // An empty list when both sides are empty.
        return this.localDrafts;
      } else {
        // Server only: null entries are skipped, and each draft is flattened into a model and
        // shown as SERVER.
        for (TravelsDraft draft : serverDrafts) {
          if (draft == null) {
            continue;
          }
          WriteTravelModel model = TravelsDraft.flat(draft);
          this.localDrafts.add(model);
          drafts.add(TravelsDraftWrapper.makeDraftWrapper(draft, model, TravelsDraftWrapper.State.SERVER));
        }
        return this.localDrafts;
      }
    } else {
      //只有本地数据
      if (serverDrafts == null || serverDrafts.size() == 0) {
        // Cache only: entries flagged by isAsync after updateAsyncState are removed from
        // localDatas itself. That list is returned and becomes localDrafts, and the remaining
        // entries are shown as LOCAL.
        for (Iterator<WriteTravelModel> it=localDatas.iterator();it.hasNext();) {
          WriteTravelModel local = it.next();
          TravelsDraftWrapper wrapper = TravelsDraftWrapper.makeDraftWrapper(
              TravelsDraft.create(local),
              local, TravelsDraftWrapper.State.LOCAL);
          wrapper.updateAsyncState();
          //如果为异步结束状态，则需要删除
          if(wrapper.isAsync()){
            it.remove();
          }else {
            drafts.add(wrapper);
          }
        }
        return localDatas;
      } else {
        // Both sides present: mergeInto fills the cleared localDrafts field, passed as its first
        // argument.
        mergeInto(localDrafts, localDatas, serverDrafts);
        return localDrafts;
      }
    }
  }

  /**
   * The localDrafts parameter shadows the field and receives it from the caller. Example: cache [A
   * with id 5 flagged async, B with no id and not flagged], server [5, 7]. A survives because 5 is
   * on the server, and B is never checked. Server draft 5 matches A and is skipped, while 7 is
   * flattened and added. The result is localDrafts [7, A, B] and drafts [SERVER 7, LOCAL A, LOCAL
   * B].
   */
  private void mergeInto(List<WriteTravelModel> localDrafts, List<WriteTravelModel> localDatas, List<TravelsDraft> serverDrafts){
    //移除已同步、但服务器草稿中已不存在的本地草稿
    for (Iterator<WriteTravelModel> it = localDatas.iterator();it.hasNext();) {
      WriteTravelModel item = it.next();
      TravelsDraftWrapper wrapper = TravelsDraftWrapper.makeDraftWrapper(TravelsDraft.create(item),item, TravelsDraftWrapper.State.LOCAL);
      wrapper.updateAsyncState();
      boolean isDeleted = true;
      //如果为异步结束状态且服务器中没有该草稿，则需要删除
      if(wrapper.isAsync()) {
        out:
        for (TravelsDraft draft : serverDrafts) {
          // equals is called on the server id, so server ids must be non-null; a cached draft with
          // no id is never matched.
          if (draft.getId().equals(item.id)) {
            isDeleted = false;
            break out;
          }else {
            isDeleted = true;
            continue;
          }
        }
        if(isDeleted){
          it.remove();
        }
      }
    }
    // 加入服务器草稿
    for(TravelsDraft draft : serverDrafts) {
      String id = draft.getId();
      // 本地数据中不含该服务器草稿时加入
      boolean noContains = true;
      out:
      for (WriteTravelModel item : localDatas) {
        if (id.equals(item.id)) {
          noContains = false;
          break out;
        }
      }
      if (noContains) {
        WriteTravelModel item = TravelsDraft.flat(draft);
        localDrafts.add(item);
        drafts.add(
            TravelsDraftWrapper.makeDraftWrapper(
                draft, item,
                TravelsDraftWrapper.State.SERVER));
      }
    }
    // 加入本地草稿
    for(WriteTravelModel item : localDatas) {
      localDrafts.add(item);
      drafts.add(TravelsDraftWrapper.makeDraftWrapper(TravelsDraft.create(item), item,
          TravelsDraftWrapper.State.LOCAL));
    }
  }
}
