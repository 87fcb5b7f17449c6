/*
 * Holds the fixed endpoint addresses the app's network calls use, as public static final strings
 * with no behavior. All of them share one host. All but the profile-picture folder also share the
 * first path segment, then split into groups by the next segment (a base group, test, testnew,
 * live or livenew) followed by an endpoint name, so the same endpoint name often appears under
 * several groups. Each is a compile-time constant, so the compiler copies its value into every
 * class that reads it, and an edit here takes effect only after those callers are recompiled too.
 */
package com.NorraTec;

public class Webdata {


   /**
    * Uses the testnew group; check_In_OutZippyDataUrl below differs only by a trailing s on the
    * endpoint name.
    */
   public static final String clocking = "https://service.example/zippytrack/Zippyattendtestnew/zippydata";
    /**
     * Same endpoint name as getAlreadyCheckbtUrl but in the livenew group instead of live;
     * checkstaff is the livenew variant without the break suffix.
     */
    public static final String checkattout = "https://service.example/zippytrack/Zippyattendlivenew/getAlreadyCheckbreak";

    public static final String check_In_OutZippyDataUrl = "https://service.example/zippytrack/Zippyattendtestnew/zippydatas";
    public static final String break_In_OutZippyDataUrl = "https://service.example/zippytrack/Zippyattendlive/zippydatabreak";


    /**
     * Its path ends at the location-data endpoint of the testnew group.
     */
    public static final String leavestaff = "https://service.example/zippytrack/Zippyattendtestnew/smasLocationData";

    public static final String smasStaffDataqrUrl = "https://service.example/zippytrack/Zippyattendlivenew/smasStaffData";

    /**
     * Staff-data endpoint of the testnew group; the same endpoint name is also held under livenew,
     * test and the base group.
     */
    public static final String smasleaveDataUrl = "https://service.example/zippytrack/Zippyattendtestnew/smasStaffData";


    public static final String smasStaffDatabtUrl= "https://service.example/zippytrack/Zippyattendlive/smasStaffDataBreak";

    public static final String smasUserDataUrl= "https://service.example/zippytrack/Zippyattendtest/smasStaffData";

    public static final String smasclusterDataattUrl = "https://service.example/zippytrack/Zippyattendlive/smasLocationData";

    public static final String getAlreadyCheckbtUrl= "https://service.example/zippytrack/Zippyattendlive/getAlreadyCheckbreak";


    public static final String visiorAlreadyCheckUrl= "https://service.example/zippytrack/Zippyattendtest/getAlreadyCheck";

    public static final String samsLocationDataUrl= "https://service.example/zippytrack/Zippyattend/smasLocationData";

    public static final String samsLocationDataattUrl = "https://service.example/zippytrack/Zippyattendlivenew/smasLocationData";


    /**
     * Fir_Url, new_Fir_Url and submission_Url reach the same endpoint name in the test, testnew
     * and base groups respectively.
     */
    public static final String Fir_Url = "https://service.example/zippytrack/Zippyattendtest/smasgetfir";

    public static final String new_occ_Url= "https://service.example/zippytrack/Zippyattend/smasgetor" ;

    public static final String new_Fir_Url= "https://service.example/zippytrack/Zippyattendtestnew/smasgetfir" ;

    public static final String sopfolder = "https://service.example/zippytrack/Zippyattend/smasgetfolder";

   /**
    * Ends in a slash so that a file name appended to it forms a path inside the profile-picture
    * folder; unlike the others it sits outside the shared first path segment.
    */
   public static final String imageLocationUrl = "https://service.example/smas/profile-picture/";
    public static final String noImgUrl = "https://service.example/zippytrack/View/img/no-img.jpg";
    public static final String logincheckUrl = "https://service.example/zippytrack/Zippyattend/zippylogincheck";

    public static final String instructions_data = "https://service.example/zippytrack/Zippyattendtest/smasgetfolderfiles/instructions";
    public static final String visitors = "https://service.example/zippytrack/Zippyattendtest/smasgetfolder/visitors";
    public static final String replyleave = "https://service.example/zippytrack/Zippyattendtestnew/smasgetfolder";
    public static final String leavesummary = "https://service.example/zippytrack/Zippyattendtestnew/smasgetfirs";
    public static final String submitleave = "https://service.example/zippytrack/Zippyattendtestnew/smasgetor";
    /**
     * The checkPin endpoint appears under four groups here (testnew, livenew, test and live), plus
     * a test-group path with an extra instructions segment.
     */
    public static final String checkleave = "https://service.example/zippytrack/Zippyattendtestnew/checkPin";
    public static final String checkdep = "https://service.example/zippytrack/Zippyattendlivenew/checkPin";
    public static final String checkstaff = "https://service.example/zippytrack/Zippyattendlivenew/getAlreadyCheck";
    public static final String checkupdate = "https://service.example/zippytrack/Zippyattendtest/checkPin";
    public static final String checkinstruction = "https://service.example/zippytrack/Zippyattendtest/checkPin/instructions";
    public static final String checkin_outphoto = "https://service.example/zippytrack/Zippyattend/zippyphoto";
    public static final String getAlreadyCheckUrl = "https://service.example/zippytrack/Zippyattend/getAlreadyCheck";
    public static final String smasStaffDataUrl = "https://service.example/zippytrack/Zippyattend/smasStaffData";
    public static final String submission_Url = "https://service.example/zippytrack/Zippyattend/smasgetfir";
    /**
     * sopfolderfiles and cocfolderfiles differ only in their last path segment, 1 versus 2.
     */
    public static final String sopfolderfiles = "https://service.example/zippytrack/Zippyattend/smasgetfolderfiles/1";
    public static final String cocfolderfiles = "https://service.example/zippytrack/Zippyattend/smasgetfolderfiles/2";
    public static final String replyinstructions = "https://service.example/zippytrack/Zippyattendtest/smasgetfolder/replyinstruction";
   public static final String cancelleave= "https://service.example/zippytrack/Zippyattendtestnew/smasStaffDataBreak" ;
   public static final String checkPinUrl = "https://service.example/zippytrack/Zippyattendlive/checkPin";

}
