package com.jalsarel.smasfrontline;

import com.NorraTec.Webdata;

/**
 * The FIR form, sent as a new occurrence report.
 */
public class NewOccurrenceActivity extends FirActivity {

    @Override
    protected String reportTitle() {
        return "New Occurrence";
    }

    @Override
    protected String reportUrl() {
        return Webdata.new_occ_Url;
    }
}
