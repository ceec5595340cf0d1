/*
 * Loads sticker packs off the main thread and reports them as progress: first one name-sorted list
 * of installed plus available packs, then single packs as the source loads them or fails to. The
 * listener receives both kinds plus a finish callback, and cancellation is checked between steps.
 */
package app.stickers.tray;

import android.os.AsyncTask;

import app.stickers.PackNameComparator;
import app.stickers.PackSource;
import app.stickers.StickerPack;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class StickerPackLoadTask
  extends AsyncTask<Void, Object, Void>
{
  public final PackSource source;
  public ModelUpdateHandler listener;

  public StickerPackLoadTask(PackSource paramPackSource)
  {
    source = paramPackSource;
  }

  public StickerPackLoadTask(PackSource paramPackSource, ModelUpdateHandler paramModelUpdateHandler)
  {
    source = paramPackSource;
    listener = paramModelUpdateHandler;
  }

  /**
   * Static bridge so PackLoadListener can publish; publishProgress is protected in AsyncTask and
   * not reachable from an unrelated class.
   */
  public static void publish(StickerPackLoadTask instance, Object status)
  {
    instance.publishProgress(new Object[] { status });
  }

  @Override
  public Void doInBackground(Void[] args)
  {
    boolean miss;
    if (isCancelled())
      return null;
    List<StickerPack> installed = source.getInstalledPacks();
    miss = isCancelled();
    if(miss)
      return null;
    List<StickerPack> available = source.getAvailablePacks();
    miss = isCancelled();
    if(miss)
      return null;
    Object[] objs = new Object[1];
    Object t = new MergedPackList(installed, available);
    objs[0] = t;
    publishProgress(objs);
    if(isCancelled())
      return null;    
    List<StickerPack> downloaded=source.loadAvailablePacks(new PackLoadListener(this));

    HashSet<String> downloadList = new HashSet<String>();
    // Ids of the packs the source actually returned, used to find available packs that failed to
    // load.
    for(StickerPack pack : downloaded)
      downloadList.add(pack.id);
     for(StickerPack pack: available)
     { 
        // Each available pack missing from the result is logged and republished so the listener
        // can refresh its entry; with available a and b but only a returned, b is published.
        if(!downloadList.contains(pack.id))
        {
          LogUtil.appendAndLog(LogUtil.newBuilder("LoadStickerPickerPacksAsyncTask/doInBackground failed to load pack "), pack.id);
          publishProgress(new Object[] { pack });
        }
     }
     return null;
  }

  @Override
  public void onPostExecute(Void paramVoid)
  {
    if (listener != null)
      listener.onLoadFinished();
    // Clearing the listener means any progress still queued after completion is ignored.
    listener = null;
  }

  // A progress value is either the merged pack list or a single pack.
  @Override
  public void onProgressUpdate(Object[] paramArrayOfValues)
  {
    if (isCancelled())
      return;
    if (listener == null)
      return;
    Object value = paramArrayOfValues[0];
    if (value instanceof MergedPackList)
      listener.onPackListLoaded((MergedPackList)value);
    else if (value instanceof StickerPack)
      listener.onPackUpdated((StickerPack)value);
  }

  private static class MergedPackList extends ArrayList<StickerPack>
  {
    public MergedPackList(List<StickerPack> paramList1, List<StickerPack> paramList2)
    {
      // Capacity is the combined size; duplicates across the two lists are kept, and the sort uses
      // PackNameComparator built with false.
      super(paramList1.size() + paramList2.size());
      PackNameComparator localPackNameComparator = new PackNameComparator(false);
      addAll(paramList1);
      addAll(paramList2);
      Collections.sort(this, localPackNameComparator);
    }
  }
}
