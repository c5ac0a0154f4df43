/*
 * Collects pending additions and removals of report transformers against a list loaded lazily from
 * XSLReportTransformersRegistry, and writes them to the registry only when apply is called. Name
 * checks weigh the loaded list, the pending additions and the pending removals together, so a name
 * freed by a pending removal can be reused. reset and release both discard pending work and the
 * cached list.
 */
package com.borland.dspspb.merger.report.option;

import com.borland.dspspb.merger.report.XSLReportTransformer;
import com.borland.dspspb.merger.report.XSLReportTransformersRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class used by ReportTransformersOptionPage panel.
 * It holds information about added and removed Report Transformers.
 * The changes can be later applied to permanent store.
 */
public class TransformerChange
{
  private List _transformers = null;
  private ArrayList _addedTransformers = new ArrayList();
  private ArrayList _removedTransformers = new ArrayList();

  public List getTransformers(String schemaName)
  {
    // The list is loaded once and reused until reset or release; a null schema name yields an
    // empty result.
    if (_transformers == null)
      _transformers = XSLReportTransformersRegistry.getInstance().loadXSLReportTransformers();
    ArrayList result = new ArrayList();
    for (int i = 0; i < _transformers.size(); i++)
    {
      XSLReportTransformer transformer = (XSLReportTransformer)_transformers.get(i);
      if (schemaName == null)
        continue;
      else if (schemaName.equals(transformer.getSchemaName()))
        result.add(transformer);
    }
    return result;
  }



  public void removeTransformer(XSLReportTransformer transformer)
  {
    // A pending addition is simply withdrawn; a removal is recorded only for a name present in the
    // loaded list and not already recorded. Example: adding and then removing a new "B" leaves
    // both pending lists without it.
    _addedTransformers.remove(transformer);
    boolean alreadyRemoved = listContainsTransformerWithTheSameName(transformer, null, _removedTransformers);
    boolean wasExistent = listContainsTransformerWithTheSameName(transformer, null, _transformers);
    if (alreadyRemoved || !wasExistent)
      return;
    
    _removedTransformers.add(transformer);
  }



  public void addTransformer(XSLReportTransformer transformer)
  {
    _addedTransformers.add(transformer);
  }



  public void release()
  {
    _removedTransformers.clear();
    _addedTransformers.clear();
    _transformers = null;
  }

  

  public void reset()
  {
    _removedTransformers.clear();
    _addedTransformers.clear();
    // Nulling forces the next getTransformers call to reload from the registry.
    _transformers = null;
  }
  


  public void apply()
  {
    // Removals run first, so an edited transformer, recorded as a removal plus an addition under
    // the same name, ends up stored in its new form.
    for (int i = 0; i < _removedTransformers.size(); i++)
    {
      XSLReportTransformer transformer=  (XSLReportTransformer)_removedTransformers.get(i);
      XSLReportTransformersRegistry.getInstance().removeXSLReportTransformer(transformer);
    }
    _removedTransformers.clear();
    
    for (int i = 0; i < _addedTransformers.size(); i++)
    {
      XSLReportTransformer transformer=  (XSLReportTransformer)_addedTransformers.get(i);
      try
      {
        XSLReportTransformersRegistry.getInstance().addXSLReportTransformer(transformer);
      } catch (Exception e)
      {
        // A failed addition is printed and skipped; the pending list is still cleared afterwards.
        e.printStackTrace();
      }
    }
    _addedTransformers.clear();
  }



  /**
   * A clash with a pending addition always counts; otherwise only a loaded transformer that is not
   * pending removal counts. Example: with a stored "A" pending removal, a new "A" yields false.
   * oldTransformer is skipped, so an edited transformer does not clash with itself.
   */
  public boolean checkExistsTransformerWithTheSameName(XSLReportTransformer transformer, XSLReportTransformer oldTransformer)
  {
    boolean removed = listContainsTransformerWithTheSameName(transformer, null, _removedTransformers);
    boolean added = listContainsTransformerWithTheSameName(transformer, oldTransformer, _addedTransformers);
    boolean wasExistent = listContainsTransformerWithTheSameName(transformer, oldTransformer, _transformers);
    if (added)
      return true;
    if (!wasExistent)
      return false;
    if (!removed)
      return true;
    return false;
  } //fn



  private boolean listContainsTransformerWithTheSameName(XSLReportTransformer transformer, XSLReportTransformer oldTransformer, List list)
  {
    if (list == null)
      return false;
    for (int i = 0; i < list.size(); i++)
    {
      XSLReportTransformer t = (XSLReportTransformer) list.get(i);
      // Identity comparison, so only the very object being edited is ignored.
      if (t == oldTransformer)
        continue;
      if (t.getName().equals(transformer.getName()))
        return true;
    }
    return false;
  } //fn





} //class
