/*
 * Holds one device configuration as public fields, converts it to and from a fixed 44-slot string
 * array for saving and loading, and repairs out-of-range values. setAll parses each slot into its
 * field, turning unparsable text into 0, 0.0 or false. validateParam then replaces every
 * out-of-range value with a default; the input type's limit table and the output type and mode
 * decide several of those ranges. getAll writes the fields back out in the same slot order. Static
 * helpers pick unit strings for the chosen input and output types, build paths from the working
 * directory, and load translated text from a properties file named after the selected language.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class FacileParam {
    /**
     * Ordinals 0 to 28 are the ainType codes and index ain_limit_value in the same order. Every
     * temperature sensor sits from NI100_2W (ordinal 9) onward, and isAinTemp depends on that, so
     * a new non-temperature type has to go before that entry.
     */
    enum ain_type_code_enum {
        AIN_TYPE_CODE_VOLTAGE,		// 0
        AIN_TYPE_CODE_CURRENT,		// 1
        AIN_TYPE_CODE_POTENT,		// 2
        AIN_TYPE_CODE_R400_2W,		// 3
        AIN_TYPE_CODE_R400_3W,		// 4
        AIN_TYPE_CODE_R400_4W,		// 5
        AIN_TYPE_CODE_R4000_2W,		// 6
        AIN_TYPE_CODE_R4000_3W,		// 7
        AIN_TYPE_CODE_R4000_4W,		// 8
        AIN_TYPE_CODE_NI100_2W,		// 9
        AIN_TYPE_CODE_NI100_3W,		// 10
        AIN_TYPE_CODE_NI100_4W,		// 11
        AIN_TYPE_CODE_PT100_2W,		// 12
        AIN_TYPE_CODE_PT100_3W,		// 13
        AIN_TYPE_CODE_PT100_4W,		// 14
        AIN_TYPE_CODE_PT500_2W,		// 15
        AIN_TYPE_CODE_PT500_3W,		// 16
        AIN_TYPE_CODE_PT500_4W,		// 17
        AIN_TYPE_CODE_PT1000_2W,	// 18
        AIN_TYPE_CODE_PT1000_3W,	// 19
        AIN_TYPE_CODE_PT1000_4W,	// 20
        AIN_TYPE_CODE_TC_J,			// 21
        AIN_TYPE_CODE_TC_K,			// 22
        AIN_TYPE_CODE_TC_R,			// 23
        AIN_TYPE_CODE_TC_S,			// 24
        AIN_TYPE_CODE_TC_T,			// 25
        AIN_TYPE_CODE_TC_B,			// 26
        AIN_TYPE_CODE_TC_E,			// 27
        AIN_TYPE_CODE_TC_N,			// 28
                };

    /**
     * Ordinals index um_str_ain, so both must keep the same order and length. UM_s selects the
     * "ms" string and UM_TOT the empty string.
     */
    enum um_str_ain_um_enum {
        UM_mV,
        UM_uA,
        UM_PERC,
        UM_TC,
        UM_TF,
        UM_OHM,
        UM_Hz,
        UM_s,
        UM_TOT
    };

    /**
     * Indexed only through um_str_ain_um_enum ordinals in getAinUM; nine strings for the nine
     * constants.
     */
    static String um_str_ain[] = {
        "mV",
        "uA",
        "%",
        "°C",
        "°F",
        "Ohm",
        "Hz",		// FREQUENCY AND PERIOD
        "ms",		// FREQUENCY AND PERIOD
        ""			// TOT
    };

    /**
     * getOutUM uses index 0 for aout_mode 0 and index 1 for every other mode.
     */
    static String um_str_aout[] = {
        "mV",	// 0 - 10000
        "uA"	// 0 - 20000
    };

    /**
     * Not static, so each entry belongs to a FacileParam instance. low and high are the inclusive
     * scale bounds for one ainType.
     */
    public class ain_limit {
        float low, high;
        public ain_limit (float l, float h) { low = l; high = h; }
    }

    //same as ain_type_code
    public final ain_limit ain_limit_value[] = {
        new ain_limit(0, 10000),	//				AIN_TYPE_CODE_VOLTAGE 	= 0
        new ain_limit(0, 20000),	//				AIN_TYPE_CODE_CURRENT 	= 1
        new ain_limit(0, 100),		//				AIN_TYPE_CODE_POTENT 	= 2
        new ain_limit(0, 400),		//				AIN_TYPE_CODE_R400_2W 	= 3
        new ain_limit(0, 400),		//				AIN_TYPE_CODE_R400_3W  	= 4
        new ain_limit(0, 400),		//				AIN_TYPE_CODE_R400_4W  	= 5
        new ain_limit(0, 4000),		//				AIN_TYPE_CODE_R4000_2W 	= 6
        new ain_limit(0, 4000),		//				AIN_TYPE_CODE_R4000_3W  = 7
        new ain_limit(0, 4000),		//				AIN_TYPE_CODE_R4000_4W  = 8
        new ain_limit(-60, 180),	//				AIN_TYPE_CODE_NI100_2W 	= 9
        new ain_limit(-60, 180),	//				AIN_TYPE_CODE_NI100_3W  = 10
        new ain_limit(-60, 180),	//				AIN_TYPE_CODE_NI100_4W  = 11
        new ain_limit(-200, 600),	//				AIN_TYPE_CODE_PT100_2W 	= 12
        new ain_limit(-200, 600),	//				AIN_TYPE_CODE_PT100_3W  = 13
        new ain_limit(-200, 600),	//				AIN_TYPE_CODE_PT100_4W  = 14
        new ain_limit(-100, 600),	//				AIN_TYPE_CODE_PT500_2W 	= 15
        new ain_limit(-100, 600),	//				AIN_TYPE_CODE_PT500_3W  = 16
        new ain_limit(-100, 600),	//				AIN_TYPE_CODE_PT500_4W  = 17
        new ain_limit(-100, 600),	//				AIN_TYPE_CODE_PT1000_2W = 18
        new ain_limit(-100, 600),	//				AIN_TYPE_CODE_PT1000_3W = 19
        new ain_limit(-100, 600),	//				AIN_TYPE_CODE_PT1000_4W = 20
        new ain_limit(-200, 1200),	//				AIN_TYPE_CODE_TC_J	    = 21
        new ain_limit(-260, 1360),	//				AIN_TYPE_CODE_TC_K	    = 22
        new ain_limit(-40, 1760),	//				AIN_TYPE_CODE_TC_R	    = 23
        new ain_limit(-40, 1760),	//				AIN_TYPE_CODE_TC_S	    = 24
        new ain_limit(-260, 400),	//				AIN_TYPE_CODE_TC_T	    = 25
        new ain_limit(40, 1820),	//				AIN_TYPE_CODE_TC_B	    = 26
        new ain_limit(-260, 1000),	//				AIN_TYPE_CODE_TC_E	    = 27
        new ain_limit(-260, 1280),	//				AIN_TYPE_CODE_TC_N	    = 28
    };

    //----------------------------------------------------
    //------------   FACILE PARAMETERS   -----------------
    //----------------------------------------------------

    // Input parameters
    public int ainType;				// ain type (based on ain_type_code variable)
    public int ainTempUM;			// temperature units of measurement (0=°C, 1=°F)
    /**
     * validateParam keeps this in 1 to 32, falling back to 1.
     */
    public int ainAvg;				// samples to average for input sample
    public int din_type;                        // type of counting for digital input (based on din_type_code variable)
    public int tot_inc;				// TOT operation: increment (0) or decrement(1)
    public int tot_edge;			// TOT edge: leading (1) or trailing (0)
    public int tot_roll;			// TOT roll: yes (1) or no (0)
    /**
     * validateParam keeps this in 1 to 10000 with 10000 as the fallback; getTotFilterSamples turns
     * it into a sample count.
     */
    public float tot_filter;			// TOT filter input pulses (finput time between two rising edge)
    // Output parameters
    public int aout_type;                       // source for Analog output (based on aout_type_code variable)
    public int aout_mode;                       // analog output mode (based on aout_mode_code variable)
    /**
     * The range validateParam allows depends on aout_type: the ain_limit_value entry for 0, 0.001
     * to 10000 for 1, 100 to 1E9 for 2, 0 to 4294967295 for 3, and 0 to 100 otherwise.
     */
    public float inSS;				// Analog Input low value
    public float inSE;				// Analog Input high value
    /**
     * After validation outSS is never above outSE.
     */
    public int outSS;				// output low value when aout_mode=0:0-10000, when aout_mode=1:0-20000
    public int outSE;				// output high value when aout_mode=0:0-10000, when aout_mode=1:0-20000
    public int dout_def;                        // default value for digital output line

    // Analog Output Flags
    public boolean af_aout_man;			// analog output enable manual mode
    public boolean af_aout_ur;			// analog output underrange
    public boolean af_aout_or;			// analog output overrange
    public boolean af_aout_hw;			// analog output power on
    public boolean af_aout_log;			// analog output logging
    public boolean af_aout_rtc;			// analog output rtc
    public boolean af_aout_eeprom;		// analog output eeprom
    public boolean af_aout_alarm_en;	// analog output alarm en
    /**
     * Kept in 0 to 3; the hysteresis and thresholds below are not range-checked anywhere in this
     * class.
     */
    public int af_aout_alarm_mode;	 	// analog output alarm mode 0-3
    public float af_aout_alarm_hyst;	// aout alarm hysteresys
    public float af_aout_alarm_th1;	 	// aout alarm th1
    public float af_aout_alarm_th2;	 	// aout alarm th2

    // Digital Output Flags
    public boolean af_dout_ur;			// digital output underrange
    public boolean af_dout_or;			// digital output overrange
    public boolean af_dout_hw;			// digital output power on
    public boolean af_dout_log;			// digital output logging
    public boolean af_dout_rtc;			// digital output rtc
    public boolean af_dout_eeprom;		// digital output eeprom
    public boolean af_dout_alarm_en;	// digital output alarm en
    public boolean af_dout_din_en;		// digital output en on digital input
    public int af_dout_din_state;	 	// digital output when in digital input
    public int af_dout_state;	 		// digital output state

    // Modbus parameters
    public int mbAddr;					// modbus address
    /**
     * A code kept in 0 to 7 with default 3, not a rate in bits per second.
     */
    public int mbBaud;					// modbus baudrate
    public int mbParity;				// modbus Parity
    /**
     * Forced to 0 by validateParam whenever mbParity is above 0.
     */
    public int mbStopBits;				// modbus stop bits

    // Log parameters
    public int log_en;					// log parameters en
    /**
     * validateParam needs this non-null and cuts it to 15 characters.
     */
    public String log_filename;	        // log filename string
    /**
     * Kept in 1 to 65535 with 1 as the fallback.
     */
    public int log_tc;                  // log time conversion factor


    //----------------------------------------------------

    public static int    FW_version = -1;
    public static String MachineID_versionName = "";
    public static int    MachineID_version = 0;

    public static String langFilePath = "";

    // this is the selected language
    public static String selectedLang;

    /**
     * Leaves every field at its Java default (0, false, null). Call setFactoryDefault or setAll
     * before validateParam, because forceStringLen needs a non-null log_filename.
     */
    public FacileParam () {

    }

    /**
     * Float.toString output such as "10000.0", which setIniFloat parses back to the same value.
     */
    public String getIniFloat (float f) {
        return Float.toString(f);
    }
    
    /**
     * Null, empty or non-numeric text falls into the catch, so "abc" yields 0.0 instead of an
     * exception.
     */
    public float setIniFloat (String s) {
        float f = 0.0f;
        try { f = Float.parseFloat(s); }
        catch (Exception e) {}
        return f;	
    }
       
    public String getIniInteger (int s) {
        return Integer.toString(s);
    }
    
    /**
     * Same fallback as setIniFloat: null, empty or non-integer text such as "3.5" gives 0.
     */
    public int setIniInteger (String s) {
        int f = 0;
        try { f = Integer.parseInt(s); }
        catch (Exception e) {}		
        return f;	
    }

    public String getIniBoolean (boolean s) {
        return Boolean.toString(s);
    }
    
    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; null and any other
     * text give false.
     */
    public boolean setIniBoolean (String s) {
        boolean f = false;
        try { f = Boolean.parseBoolean(s); }
        catch (Exception e) {}		
        return f;	
    }	
    
    /**
     * Bounds are inclusive, and an out-of-range value is replaced by vdef, not clamped. With min
     * 1, max 252 and vdef 1, an input of 300 becomes 1, not 252.
     */
    public int forceIntParam (int v, int min, int max, int vdef) {
        int w = v;
        if ((v < min) || (v > max)) w = vdef;
        return w;
    }
    
    /**
     * Same inclusive replace-with-default rule for floats. NaN fails both comparisons, so it is
     * returned unchanged.
     */
    public float forceFloatParam (float v, float min, float max, float vdef) {
        float w = v;
        if ((v < min) || (v > max)) w = vdef;
        return w;
    }
    
    /**
     * Keeps the first len characters and needs a non-null s; "VERYLONGFILENAME.CSV" with len 15
     * becomes "VERYLONGFILENAM".
     */
    public String forceStringLen(String s, int len) {
        String stmp = s;
        if (s.length() > len) stmp = stmp.substring(0, len);
        return stmp;
    }
    
    // Validate all parameters in the structure.
    // If there is something that is out of range it will fix.

    public void validateParam() {
        // Checked first because ainType indexes ain_limit_value further down. 28 is the last
        // ain_type_code_enum ordinal.
        ainType = forceIntParam(ainType, 0, 28, 0);
        ainTempUM = forceIntParam(ainTempUM, 0, 1, 0);
        ainAvg = forceIntParam(ainAvg, 1, 32, 1);

        din_type = forceIntParam(din_type, 0, 9, 0);
        tot_inc = forceIntParam(tot_inc, 0, 1, 0);
        tot_edge = forceIntParam(tot_edge, 0, 1, 0);
        tot_roll = forceIntParam(tot_roll, 0, 1, 0);

        // aout_type picks the inSS/inSE ranges and aout_mode picks the outSS/outSE ranges, so both
        // are fixed here before those checks run.
        aout_type = forceIntParam(aout_type, 0, 4, 0);
        aout_mode = forceIntParam(aout_mode, 0, 1, 0);
        dout_def = forceIntParam(dout_def, 0, 1, 0);
        // The fallback of 10000 is also the upper bound.
        tot_filter = forceFloatParam(tot_filter,1.0f, 10000.0f,10000.0f);

        // Analog output flags
        af_aout_alarm_mode = forceIntParam(af_aout_alarm_mode, 0, 3, 0);

        // Digital output flags
        af_dout_din_state = forceIntParam(af_dout_din_state, 0, 3, 0);
        af_dout_state = forceIntParam(af_dout_state, 0, 3, 0);

        // modbus parameters
        mbAddr = forceIntParam(mbAddr, 1, 252, 1);
        mbBaud = forceIntParam(mbBaud, 0, 7, 3);
        mbParity = forceIntParam(mbParity, 0, 2, 0);
        mbStopBits = forceIntParam(mbStopBits, 0, 1, 1);
        // Parity 1 or 2 overrides the stop-bit check and forces code 0. With parity 0 the stop-bit
        // code keeps its checked value.
        if (mbParity > 0) mbStopBits = 0;

        // log parameters
        log_en = forceIntParam(log_en, 0, 1, 0);
        log_tc = forceIntParam(log_tc, 1, 65535, 1);
        log_filename = forceStringLen(log_filename, 15);


        // Mode 0 allows 0 to 10000, and any other mode allows 0 to 20000, matching the two
        // um_str_aout units.
        if (aout_mode == 0) {
            outSS = forceIntParam(outSS, 0, 10000, 0);
            outSE = forceIntParam(outSE, 0, 10000, 10000);
        }
        else {
            outSS = forceIntParam(outSS, 0, 20000, 0);
            outSE = forceIntParam(outSE, 0, 20000, 20000);
        }

        // Runs after both range checks. A start above the end is pulled down to the end, so outSS
        // 8000 with outSE 5000 leaves both at 5000.
        if (outSS > outSE) outSS = outSE;

        // For type 0 the bounds come from the already validated ainType. For example, ainType 12
        // allows -200 to 600, so an inSS of -300 becomes -200 and an inSE of 900 becomes 600.
        if (aout_type==0) {
            inSS    = forceFloatParam(inSS,ain_limit_value[ainType].low,ain_limit_value[ainType].high,ain_limit_value[ainType].low);
            inSE    = forceFloatParam(inSE,ain_limit_value[ainType].low,ain_limit_value[ainType].high,ain_limit_value[ainType].high);
        }else if (aout_type==1){//frequency acceptable range
            inSS    = forceFloatParam(inSS,0.001f, 10000.0f,0.001f);
            inSE    = forceFloatParam(inSE,0.001f, 10000.0f,10000.0f);
        }else if (aout_type==2){//period acceptable range
            inSS    = forceFloatParam(inSS,100f, 1E9f,100f);
            inSE    = forceFloatParam(inSE,100f, 1E9f,1E9f);
        }else if (aout_type==3){ //total acceptable range
            inSS    = forceFloatParam(inSS,0.f, 4294967295.f,0.f);
            inSE    = forceFloatParam(inSE,0.f, 4294967295.f,4294967295.f);
        }else{//generic type
            // aout_type 4 is the only other value validateParam leaves, and it gets a 0 to 100
            // scale.
            inSS    = forceFloatParam(inSS,0f,100f,0f);
            inSE    = forceFloatParam(inSE,0f,100f,100f);            
        }
        
        // Same ordering rule as for the output scale: inSS ends up no greater than inSE.
        if (inSS > inSE) inSS = inSE;
    }

    /**
     * Sets the input scale to the full range validateParam allows for the current aout_type, using
     * the same constants. ainType must already be in 0 to 28 for the type 0 lookup.
     */
    public void resetScale() {
        if (aout_type==0) {
            inSS    = ain_limit_value[ainType].low;
            inSE    = ain_limit_value[ainType].high;
        }else if (aout_type==1){
            inSS    = 0.001f;
            inSE    = 10000.0f;
        }else if (aout_type==2){
            inSS    = 100f;
            inSE    = 1E9f;
        }else if (aout_type==3){//TOTAL type
            inSS    = 0.f;
            inSE    = 4294967295.f;
        }else{
            inSS    = 0.0f;
            inSE    = 100f;
        }
    }

    /**
     * Produces values that validateParam leaves as they are. inSE 10000 matches the voltage limit
     * for ainType 0, and mbStopBits 1 is allowed because mbParity is 0. The alarm hysteresis and
     * thresholds are not touched.
     */
    public void setFactoryDefault() {
        ainType = 0;
        ainTempUM = 0;
        ainAvg = 1;
        din_type = 0;
        tot_inc = 0;
        tot_edge = 0;
        tot_roll = 0;
        aout_type = 0;
        aout_mode = 0;
        dout_def = 0;
        tot_filter = 10000.0f;

        // Analog Output Flags
        af_aout_man = false;
        af_aout_ur = false;
        af_aout_or = false;
        af_aout_hw = false;
        af_aout_log = false;
        af_aout_rtc = false;
        af_aout_eeprom = false;
        af_aout_alarm_en = false;

        // Digital Output Flags
        af_dout_ur = false;
        af_dout_or = false;
        af_dout_hw = false;
        af_dout_log = false;
        af_dout_rtc = false;
        af_dout_eeprom = false;
        af_dout_alarm_en = false;
        af_dout_din_en = false;

        af_aout_alarm_mode = 0;
        af_dout_din_state = 0;
        af_dout_state = 0;

        mbAddr = 1;
        mbBaud = 3;
        mbParity = 0;
        mbStopBits = 1;

        log_en = 0;
        log_tc = 1;
        log_filename = "LOG.CSV";

        outSS = 0;
        outSE = 10000;
        inSS = 0.0f;
        inSE = 10000.f;
    }

    /**
     * The slot order is the save format shared with setAll, so each index written here must be
     * read at the same index there. A new field needs a new slot in both methods and a larger
     * array size. Numbers go through the getIni helpers, and log_filename is stored as is.
     */
    public String [] getAll() {
        String s[] = new String[44];

        s[0] = getIniInteger(ainType);
        s[1] = getIniInteger(ainTempUM);
        s[2] = getIniInteger(ainAvg);

        s[3] = getIniInteger(din_type);
        s[4] = getIniInteger(tot_inc);
        s[5] = getIniInteger(tot_edge);
        s[6] = getIniInteger(tot_roll);
        s[7] = getIniFloat(tot_filter);
        s[8] = getIniInteger(aout_type);

        s[9] = getIniInteger(aout_mode);
        s[10] = getIniFloat(inSS);
        s[11] = getIniFloat(inSE);
        s[12] = getIniInteger(outSS);
        s[13] = getIniInteger(outSE);
        s[14] = getIniInteger(dout_def);

        // Analog output flags
        s[15] = getIniBoolean(af_aout_ur);
        s[16] = getIniBoolean(af_aout_or);
        s[17] = getIniBoolean(af_aout_hw);
        s[18] = getIniBoolean(af_aout_log);
        s[19] = getIniBoolean(af_aout_rtc);
        s[20] = getIniBoolean(af_aout_eeprom);
        s[21] = getIniBoolean(af_aout_alarm_en);
        s[22] = getIniInteger(af_aout_alarm_mode);
        s[23] = getIniFloat(af_aout_alarm_hyst);
        s[24] = getIniFloat(af_aout_alarm_th1);
        s[25] = getIniFloat(af_aout_alarm_th2);

        // Digital output flags
        s[26] = getIniBoolean(af_dout_ur);
        s[27] = getIniBoolean(af_dout_or);
        s[28] = getIniBoolean(af_dout_hw);
        s[29] = getIniBoolean(af_dout_log);
        s[30] = getIniBoolean(af_dout_rtc);
        s[31] = getIniBoolean(af_dout_eeprom);
        s[32] = getIniBoolean(af_dout_alarm_en);
        s[33] = getIniBoolean(af_dout_din_en);
        s[34] = getIniInteger(af_dout_din_state);
        s[35] = getIniInteger(af_dout_state);

        // modbus parameters
        s[36] = getIniInteger(mbAddr);
        s[37] = getIniInteger(mbBaud);
        s[38] = getIniInteger(mbParity);
        s[39] = getIniInteger(mbStopBits);

        // log parameters
        s[40] = getIniInteger(log_en);
        s[41] = log_filename;
        s[42] = getIniInteger(log_tc);

        // this flag must be the last one on save data
        s[43] = getIniBoolean(af_aout_man);

        return s;
    }

    /**
     * Reads slots 0 to 43 with the same layout as getAll, so s needs at least 44 entries or an
     * ArrayIndexOutOfBoundsException is thrown. Unparsable text becomes 0, 0.0 or false, and no
     * range is checked here; validateParam does that.
     */
    public void setAll(String[] s) {
        // Analog input parameters
        ainType         = setIniInteger(s[0]);
        ainTempUM       = setIniInteger(s[1]);
        ainAvg          = setIniInteger(s[2]);

        // Digital input parameters
        din_type        = setIniInteger(s[3]);
        tot_inc         = setIniInteger(s[4]);
        tot_edge        = setIniInteger(s[5]);
        tot_roll        = setIniInteger(s[6]);
        tot_filter      = setIniFloat(s[7]);
        aout_type       = setIniInteger(s[8]);

        // Digital and Analog output parameters
        aout_mode       = setIniInteger(s[9]);
        inSS            = setIniFloat(s[10]);
        inSE            = setIniFloat(s[11]);
        outSS           = setIniInteger(s[12]);
        outSE           = setIniInteger(s[13]);
        dout_def        = setIniInteger(s[14]);

        // Analog output parameters
        af_aout_ur      = setIniBoolean(s[15]);
        af_aout_or      = setIniBoolean(s[16]);
        af_aout_hw      = setIniBoolean(s[17]);
        af_aout_log     = setIniBoolean(s[18]);
        af_aout_rtc     = setIniBoolean(s[19]);
        af_aout_eeprom  = setIniBoolean(s[20]);
        af_aout_alarm_en= setIniBoolean(s[21]);
        af_aout_alarm_mode  = setIniInteger(s[22]);
        af_aout_alarm_hyst  = setIniFloat(s[23]);
        af_aout_alarm_th1   = setIniFloat(s[24]);
        af_aout_alarm_th2   = setIniFloat(s[25]);

        // Digital output parameters
        af_dout_ur      = setIniBoolean(s[26]);
        af_dout_or      = setIniBoolean(s[27]);
        af_dout_hw      = setIniBoolean(s[28]);
        af_dout_log     = setIniBoolean(s[29]);
        af_dout_rtc     = setIniBoolean(s[30]);
        af_dout_eeprom  = setIniBoolean(s[31]);
        af_dout_alarm_en= setIniBoolean(s[32]);
        af_dout_din_en  = setIniBoolean(s[33]);
        af_dout_din_state  = setIniInteger(s[34]);
        af_dout_state   = setIniInteger(s[35]);

        // Modbus parameters
        mbAddr      = setIniInteger(s[36]);
        mbBaud      = setIniInteger(s[37]);
        mbParity    = setIniInteger(s[38]);
        mbStopBits  = setIniInteger(s[39]);

        // Log parameters
        log_en       = setIniInteger(s[40]);
        // Copied without parsing, so a null slot leaves log_filename null.
        log_filename = s[41];
        log_tc       = setIniInteger(s[42]);

        // this instruction must be the last one on save data
        af_aout_man  = setIniBoolean(s[43]);
    }
    
    /**
     * Computes (20000 / f) / 2 truncated toward zero. f 100 gives 200, then 100; f 3 gives
     * 6666.67, then 3333. An f of 0 gives Infinity, which the int cast turns into
     * Integer.MAX_VALUE.
     */
    public int getTotFilterSamples (float f) {
        f = (20000.0f / f); // frequency
        int nc = (int)(f / 2.0);
        return nc;		
    }
    
    /**
     * Computes 20000 / (2n), the inverse of getTotFilterSamples: n 100 gives 100.0 and n 3333
     * gives about 3.0003. An n of 0 gives Infinity.
     */
    public float setTotFilterSamples (int n) {
        float f = n*2.0f;
        f = (20000.0f / f); 	
        return f;	
    }
    
    public int getBooleanToInt(boolean b) {
        if (b==true) {
            return 1;
        } else {
            return 0;
        }
    }
    
    /**
     * Any nonzero value, negative ones included, maps to true.
     */
    public boolean setBooleanToInt(int v) {
        if (v==0) return false;
        return true;
    }


    // Return true if the selected type is temperature
    public static boolean isAinTemp(int ainType) {
        // Any value of 9 or above counts as temperature, numbers beyond 28 included, because every
        // constant from NI100_2W onward is a temperature sensor.
        if(ainType >= ain_type_code_enum.AIN_TYPE_CODE_NI100_2W.ordinal()) return true;
        return false;
    }

    // return selected ain UM string
    public static String getAinUM(int ainType, int aoutType, int tempUM) {
        //Analog Input case
        if(aoutType == 0){
            // 0 = t.c. , 1 = F.
            if(isAinTemp(ainType)) {
                // tempUM 0 gives °C and any other value gives °F.
                if(tempUM == 0) {
                    return um_str_ain[um_str_ain_um_enum.UM_TC.ordinal()];
                } else {
                    return um_str_ain[um_str_ain_um_enum.UM_TF.ordinal()];
                }
            } else if(ainType == 0) {
                return um_str_ain[um_str_ain_um_enum.UM_mV.ordinal()];
            } else if(ainType == 1) {
                return um_str_ain[um_str_ain_um_enum.UM_uA.ordinal()];
            } else if(ainType == 2) {
                return um_str_ain[um_str_ain_um_enum.UM_PERC.ordinal()];
            } else {
                // ainType 3 to 8, the R400 and R4000 types, land here, as does any negative value.
                return um_str_ain[um_str_ain_um_enum.UM_OHM.ordinal()];
            }
        //Frequency case
        } else if (aoutType==1) {
            return um_str_ain[um_str_ain_um_enum.UM_Hz.ordinal()];
        //Period case
        } else if (aoutType==2) {
            // The UM_s slot holds "ms", so the period scale is labelled in milliseconds.
            return um_str_ain[um_str_ain_um_enum.UM_s.ordinal()];
        //Total case
        } else if (aoutType==3) {
            // Totals have no unit, so the empty string at the UM_TOT slot is returned.
            return um_str_ain[um_str_ain_um_enum.UM_TOT.ordinal()];
        //Generic Case
        } else {
            // aout_type 4 and any unknown value fall back to "%", matching the 0 to 100 generic
            // scale.
            return um_str_ain[um_str_ain_um_enum.UM_PERC.ordinal()];
        }
    }

    // return measurement unit as string of the analog output mode
    public static String getOutUM(int aoutMode) {
        if(aoutMode == 0) {
            return um_str_aout[0];
        } else {
            return um_str_aout[1];
        }
    }

    /**
     * ainType must be 0 to 28, since it indexes ain_limit_value directly.
     */
    float getAinLimitLow(int ainType) {
        return ain_limit_value[ainType].low;
    }

    float getAinLimitHigh(int ainType) {
        return ain_limit_value[ainType].high;
    }

    /**
     * Returns the canonical path of the process working directory, which need not be where the
     * program is installed. On IOException it prints the stack trace and returns "", so later
     * paths begin with "/".
     */
    public static String getApplicationStartUpPath() {
        String retPath = "";
        try {
            retPath = new File(".").getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retPath;
    }

    public static String getApplicationLogo() {
        return getApplicationStartUpPath()+"/applogo.png";
    }

    /**
     * Looks up propertyName in <working dir>/<selectedLang>.lng and rereads the file on every
     * call. If the file cannot be opened, or the key is absent (getProperty returns null and
     * toString throws), the error is printed and the key itself is returned as the text.
     */
    public static String loadLanguage(String propertyName) {


        Properties p = new Properties();

        try {
            // The "EN" fallback is written back into the shared static, so later calls see it too.
            if(selectedLang == null || selectedLang.equals("")) {
                selectedLang = "EN";
            }

            String tempPath = getApplicationStartUpPath()+"/"+selectedLang+".lng";
            FileInputStream in = new FileInputStream(tempPath);
            p.load(in);
            in.close();
            return p.getProperty(propertyName).toString();

        }
        catch (Exception e) {
            System.out.println("ERROR: "+e.getMessage());
            System.out.println(e);
            return propertyName;
        }
    }

    // this class accepts only language files (by extension)
    static class FileExtensionFilter implements FilenameFilter {


        /**
         * Matches only an all-lower or all-upper extension, so "EN.Lng" is rejected.
         */
        public boolean accept(File dir, String name) {
            if (name.endsWith(".lng") || name.endsWith(".LNG")) {
                return true;
            }
            return false;
        }
    }

    // returns the list of existing language files
    public static ArrayList<HashMap<String, String>> getLanguageFileList(){
        // Each map holds "language", the file name minus its four-character extension ("IT.lng"
        // gives "IT"), and "languagePath", the file's path. The list is empty when no file
        // matches.
        ArrayList<HashMap<String, String>> languageList = new ArrayList<HashMap<String, String>>();

        File home = new File (getApplicationStartUpPath()+"/");
        if (home.listFiles(new FileExtensionFilter()).length > 0) {

            for (File file : home.listFiles(new FileExtensionFilter())) {

                HashMap<String, String> lang = new HashMap<String, String>();

                lang.put("language", file.getName().substring(0, file.getName().length() - 4));
                lang.put("languagePath", file.getPath());
                languageList.add(lang);
            }
            return languageList;
        }

        return languageList;
    }

    // Pre-Gui load
    public static void setLanguage(String strLang){
        // Only stores the code; loadLanguage reads it on its next call, so this has to run before
        // text is fetched.
        selectedLang = strLang;
    }

}
