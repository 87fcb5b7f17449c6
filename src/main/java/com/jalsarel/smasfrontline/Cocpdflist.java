package com.jalsarel.smasfrontline;

import com.NorraTec.Webdata;

/**
 * The COC documents: listpdf's list for folder 2.
 */
public class Cocpdflist extends listpdf {

    @Override
    protected String folderUrl() {
        return Webdata.cocfolderfiles;
    }

    @Override
    protected String folderTitle() {
        return "COC";
    }
}
