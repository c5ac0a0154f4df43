/*
 * Supplies ImageMergeUIImpl panels and, when the class is first initialized, hands an instance of
 * itself to setInstance; the no-argument method uses merge type 2.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge.impl;

import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageMergeUI;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageMergeUIFactory;

public class ImageMergeUIFactoryImpl extends ImageMergeUIFactory
{
    static
    {
        setInstance(new ImageMergeUIFactoryImpl());
    }

    public ImageMergeUI createImageMergeUI()
    {
        return createImageMergeUI(2);
    }

    public ImageMergeUI createImageMergeUI(int mergeType)
    {
        return new ImageMergeUIImpl(mergeType);
    }
}
