package com.jalsarel.smasfrontline;

import com.NorraTec.Webdata;

/**
 * The FIR form, sent as a submission report.
 */
public class SubmissonActivity extends FirActivity {

    @Override
    protected String reportTitle() {
        return "Submission";
    }

    @Override
    protected String reportUrl() {
        return Webdata.submission_Url;
    }
}
