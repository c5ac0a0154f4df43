/*
 * Runs a print job. It finds services that accept a Pageable, shows the system print dialog
 * centred over the provider's component, and derives a PageFormat from the chosen attributes or
 * the service defaults. It then fills a MergerPrintableComponent with the provider's headers and
 * report content, paginates it, and sends it to the service on a separate low-priority thread. The
 * provider is asked for headers before content, and content is requested in the colour mode
 * decided from the service and the dialog's chromaticity. If the dialog is cancelled, no media
 * size is found, or the content is null or of another type, nothing is printed.
 */
package com.borland.dspspb.merger.report.print;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.ColorSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;
import javax.swing.text.Document;

/**
 * Class to print merge component on the printer chosen in dialog
 * Media sizes are given in inches and are converted to the 1/72 inch units used by PageFormat
 * */
public class Printer {

    /**
     * Services found by the latest print call; replaced on every call.
     */
    private PrintService[] _printServices;

    public void print(PrintContentProvider contentProvider) {
        // Only services that can print a Pageable are offered, matching the flavor of the
        // SimpleDoc sent later.
        _printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);

        if(_printServices == null || _printServices.length == 0){
            JOptionPane.showMessageDialog(contentProvider.getUIComponent(),
                ResourceHelper.getString("ui_i18n", "Printer.printer_not_found_dialog.text", "<html>Printer not found<br>Please install a printer</html>"),
                ResourceHelper.getString("ui_i18n", "Printer.printer_not_found_dialog.title", "Error"),
                JOptionPane.ERROR_MESSAGE);
        } else {
            PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService(); // Default service may not be included in the array of printers
            // The dialog may preselect only a listed service, so a system default missing from the
            // list is dropped.
            if(ArrayHelper.indexOf(_printServices, defaultService) == -1){
                defaultService = null;
            }
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            attributes.add(new JobName(ApplicationNameProvider.APPLICATION_NAME, null));

            // The dialog's real size is unknown beforehand, so this estimate centres it; a 900x600
            // component at (100,50) puts the dialog at (325,155).
            Dimension approxDialogSize = new Dimension(450, 390);
            Point pt = contentProvider.getUIComponent().getLocationOnScreen();
            Rectangle appPaneBounds = contentProvider.getUIComponent().getBounds();
            appPaneBounds.setLocation(pt);

            // The dialog writes the user's choices into attributes, so paper size, orientation and
            // chromaticity are read from that set afterwards; a null service means the dialog was
            // cancelled.
            final PrintService service = ServiceUI.printDialog(
                    contentProvider.getUIComponent().getGraphicsConfiguration(),
                    appPaneBounds.x + (appPaneBounds.width - approxDialogSize.width)/2,
                    appPaneBounds.y + (appPaneBounds.height - approxDialogSize.height)/2,
                    _printServices,
                    defaultService,
                    null,
                    attributes);

            if(service == null) {
                return ;
            }

            MergerPrintableComponent mergerPrintableComponent = new MergerPrintableComponent();
            PageFormat pageFormat = createPageFormat(attributes, service);

            if(pageFormat == null){
                return ;
            }

            // Null headers leave the component without a header band; headers are laid out later
            // by updatePrintProperties.
            String[] headers = contentProvider.getPageHeaders();
            if(headers != null){
                mergerPrintableComponent.setPageHeaders(headers);
            }
            // The saved cursor is restored in finally, even on early returns, so the wait cursor
            // ends when the job is handed to the thread rather than when printing ends.
            Cursor cursor = contentProvider.getUIComponent().getCursor();
            try{
                contentProvider.getUIComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Content may be HTML text or a ready Swing Document; null or any other type
                // aborts without printing.
                Object reportText = contentProvider.getPrintReportContent(isPrintInColor(service, attributes));
                if(reportText == null){
                    return;
                }
                if(reportText instanceof String){
                    mergerPrintableComponent.setText((String)reportText);
                } else if(reportText instanceof Document){
                    mergerPrintableComponent.setDocument((Document)reportText);
                } else {
                    return;
                }

                mergerPrintableComponent.setPageFormat(pageFormat);
                mergerPrintableComponent.updatePrintProperties();

                // Pagination has already finished on the calling thread; the print thread only
                // renders the prepared pages.
                final SimpleDoc simpleDoc = new SimpleDoc(mergerPrintableComponent, DocFlavor.SERVICE_FORMATTED.PAGEABLE, new HashDocAttributeSet());

                // Run printing as an independent Thread
                Thread printThread = new Thread(new Runnable(){
                    public void run() {
                        try {
                            DocPrintJob printJob = service.createPrintJob();
                            if(printJob != null){
                                printJob.print(simpleDoc, attributes);
                            }
                        } catch (PrintException e) {
                            // A PrintException is only reported: its message is shown in an error
                            // dialog opened from the print thread.
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(contentProvider.getUIComponent(),
                                e.getLocalizedMessage(),
                                ResourceHelper.getString("ui_i18n", "Printer.printer_not_found_dialog.title", "Error"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });

                printThread.setPriority(Thread.MIN_PRIORITY);
                printThread.start();
            } finally {
               contentProvider.getUIComponent().setCursor(cursor);
            }
        }
    }

    // Media sizes in inches are scaled to the 1/72 inch units of Paper
    private static PageFormat createPageFormat(PrintRequestAttributeSet attributes, PrintService printService) {
        // The media size is sought first in the dialog's attributes (MediaSize, then
        // MediaSizeName, then a Media that is a size name), then the same way in the service
        // defaults. Null is returned when none is found, which cancels the print.
        PageFormat result = new PageFormat();
        MediaSize mediaSize = (MediaSize)attributes.get(MediaSize.class);
        if(mediaSize == null) {
            MediaSizeName mediaSizeName = (MediaSizeName)attributes.get(MediaSizeName.class);
            if(mediaSizeName == null) {
                Media media = (Media)attributes.get(Media.class);
                if(media instanceof MediaSizeName) {
                    mediaSizeName = (MediaSizeName)media;
                }
            }
            if(mediaSizeName != null) {
                mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
            }
        }

        if(mediaSize == null) {
            mediaSize = (MediaSize)printService.getDefaultAttributeValue(MediaSize.class);
            if(mediaSize == null) {
                MediaSizeName mediaSizeName = (MediaSizeName)printService.getDefaultAttributeValue(MediaSizeName.class);
                if(mediaSizeName == null) {
                    Media media = (Media)printService.getDefaultAttributeValue(Media.class);
                    if(media instanceof MediaSizeName) {
                        mediaSizeName = (MediaSizeName)media;
                    }
                }
                if(mediaSizeName != null) {
                    mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
                }
            }
        }

        if(mediaSize == null){
            return  null;
        }


        // The printable area comes from the request, else from the service default; without
        // either, the fallback below is used.
        MediaPrintableArea mediaPrintableArea = (MediaPrintableArea)attributes.get(MediaPrintableArea.class);
        if(mediaPrintableArea == null) {
            mediaPrintableArea = (MediaPrintableArea)printService.getDefaultAttributeValue(MediaPrintableArea.class);
        }

        OrientationRequested orientationRequested = (OrientationRequested)attributes.get(OrientationRequested.class);
        Paper paper = new Paper();

        paper.setSize( mediaSize.getX(Size2DSyntax.INCH) * 72.0, mediaSize.getY(Size2DSyntax.INCH) * 72.0);
        if(mediaPrintableArea != null ){
            paper.setImageableArea(
                  mediaPrintableArea.getX(Size2DSyntax.INCH) * 72.0,
                  mediaPrintableArea.getY(Size2DSyntax.INCH) * 72.0,
                  mediaPrintableArea.getWidth(Size2DSyntax.INCH) * 72.0,
                  mediaPrintableArea.getHeight(Size2DSyntax.INCH) * 72.0);
         } else {
              // Leaves a one-inch margin on every side; for 612 x 792 paper this gives a 468 x 648
              // area at (72,72).
              paper.setImageableArea(72.0, 72.0, paper.getWidth() - 144.0, paper.getHeight() - 144.0);
         }
         result.setPaper(paper);

         // Only the landscape variants are applied; any other or missing orientation keeps
         // PageFormat's default portrait.
         if (orientationRequested == OrientationRequested.LANDSCAPE){
             result.setOrientation(PageFormat.LANDSCAPE);
         } else if (orientationRequested == OrientationRequested.REVERSE_LANDSCAPE) {
              result.setOrientation(PageFormat.REVERSE_LANDSCAPE);
         }
         return result;
    }

    /**
     * Colour unless the service reports no colour support or the user picked monochrome; a service
     * that reports no ColorSupported value counts as colour.
     */
    private boolean isPrintInColor(PrintService printService, PrintRequestAttributeSet requestAttrs) {
        ColorSupported cSupported = printService.getAttribute(ColorSupported.class);
            if (cSupported == ColorSupported.NOT_SUPPORTED) {
                return false;
            }
            Chromaticity chromaticity = (Chromaticity)requestAttrs.get(Chromaticity.class);
            if (chromaticity == Chromaticity.MONOCHROME) {
                return false;
            }
        return true;
    }


    /**
     * The callbacks Printer uses: the component anchors dialogs and the wait cursor, null headers
     * mean none, and content is a String or Document, with null cancelling the print.
     */
    public interface PrintContentProvider{
        Object getPrintReportContent(boolean color);
        String[] getPageHeaders();
        Component getUIComponent();
    }

}
