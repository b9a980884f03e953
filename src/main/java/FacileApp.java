/*
 * Drives a device over a serial line with hand-built Modbus RTU frames, and keeps its
 * configuration and the UI language in files. A caller sets comName, the index fields comBaud,
 * comParity and comStopBits, and modbusAddr, then calls modbus_open, which opens coms and sets
 * modbusTmo. The register read and write methods then build a frame, append the CRC, send it, poll
 * until the reply ends, and check the reply before returning it. checkConnected runs that open,
 * read and close cycle on registers 0 and 1. saveCfg and loadCfg pair FacileParam's value array
 * with keysCfg by index.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortList;

/*
 * Programma per interfacciare il modulo FACILE
 *
 */
public class FacileApp {
    

    public FacileApp() {
        // The order of this array is the contract with param.getAll and param.setAll: saveCfg and
        // loadCfg match entry i here with value i there. Reordering or inserting a key shifts
        // every later value onto the wrong key. iniKeyAFaoutMAN is deliberately last even though
        // it is declared earlier.
        keysCfg=new String[] { iniKeyAinType, iniKeyAinTempUM, iniKeyAinAvg, iniKeyDinType,
                               iniKeyTotInc, iniKeyTotEdge, iniKeyTotRoll, iniKeyTotFilter,
                               iniKeyAoutType, iniKeyAoutMode, iniKeyAoutInSS, iniKeyAoutInSE,
                               iniKeyAoutOutSS, iniKeyAoutOutSE, iniKeyDoutDef,
                               iniKeyAFaoutUR, iniKeyAFaoutOR, iniKeyAFaoutHW, iniKeyAFaoutLOG, iniKeyAFaoutRTC, iniKeyAFaoutEEPROM,
                               iniKeyAFaoutALARM, iniKeyAFaoutALARMmode, iniKeyAFaoutALARMhyst, iniKeyAFaoutALARMth1, iniKeyAFaoutALARMth2,
                               iniKeyAFdoutUR, iniKeyAFdoutOR, iniKeyAFdoutHW, iniKeyAFdoutLOG, iniKeyAFdoutRTC, iniKeyAFdoutEEPROM,
                               iniKeyAFdoutALARM, iniKeyAFdoutDin, iniKeyAFdoutDinState, iniKeyAFdoutState,                               
                               iniKeyMBaddr, iniKeyMBbaud, iniKeyMBparity, iniKeyMBstopBits,
                               iniKeyLogEnable, iniKeyLogFileName, iniKeyLogTC, iniKeyAFaoutMAN};
    }   
    
    // Parametri di salvataggio configurazione in file INI
    private String appName       = "FACILE-APP-";
    private String iniKeyLang    = "LANG";
    private String iniKeyAinType = "AIN-TYPE";    
    private String iniKeyAinTempUM = "AIN-TEMP-UM";    
    private String iniKeyAinAvg = "AIN-AVG";    
    private String iniKeyDinType = "DIN-TYPE";  
    private String iniKeyTotInc  = "TOT-INC";  
    private String iniKeyTotEdge = "TOT-EDGE";
    private String iniKeyTotRoll = "TOT-ROLL";
    private String iniKeyTotFilter = "TOT-FILTER";
    private String iniKeyAoutType= "AOUT-TYPE";  
    private String iniKeyAoutMode= "AOUT-MODE";  
    private String iniKeyAoutInSS= "AOUT-IN-SS";  
    private String iniKeyAoutInSE= "AOUT-IN-SE";  
    private String iniKeyAoutOutSS= "AOUT-OUT-SS";  
    private String iniKeyAoutOutSE= "AOUT-OUT-SE";  
    private String iniKeyDoutDef= "DOUT-DEF";  
    private String iniKeyAFaoutMAN= "AF-AOUT-MAN";
    private String iniKeyAFaoutUR= "AF-AOUT-UR";  
    private String iniKeyAFaoutOR= "AF-AOUT-OR";  
    private String iniKeyAFaoutHW= "AF-AOUT-HW";  
    private String iniKeyAFaoutLOG= "AF-AOUT-LOG";  
    private String iniKeyAFaoutRTC= "AF-AOUT-RTC";  
    private String iniKeyAFaoutEEPROM= "AF-AOUT-EEPROM";  
    private String iniKeyAFaoutALARM = "AF-AOUT-ALARM-ENABLE"; 
    private String iniKeyAFaoutALARMmode = "AF-AOUT-ALARM-MODE";
    private String iniKeyAFaoutALARMhyst = "AF-AOUT-ALARM-HYST";
    private String iniKeyAFaoutALARMth1 = "AF-AOUT-ALARM-TH1";
    private String iniKeyAFaoutALARMth2 = "AF-AOUT-ALARM-TH2";    
    private String iniKeyAFdoutUR= "AF-DOUT-UR";  
    private String iniKeyAFdoutOR= "AF-DOUT-OR";  
    private String iniKeyAFdoutHW= "AF-DOUT-HW";  
    private String iniKeyAFdoutLOG= "AF-DOUT-LOG";  
    private String iniKeyAFdoutRTC= "AF-DOUT-RTC";  
    private String iniKeyAFdoutEEPROM= "AF-DOUT-EEPROM";  
    private String iniKeyAFdoutALARM = "AF-DOUT-ALARM-ENABLE";
    private String iniKeyAFdoutDin = "AF-DOUT-DIN-ENABLE";
    private String iniKeyAFdoutDinState = "AF-DOUT-DIN-STATE";
    private String iniKeyAFdoutState = "AF-DOUT-DOUT-STATE";    
    private String iniKeyMBaddr = "MB-ADDR";
    private String iniKeyMBbaud= "MB-BAUD";  
    private String iniKeyMBparity = "MB-PARITY";
    private String iniKeyMBstopBits = "MB-STOP-BITS";    
    private String iniKeyLogEnable = "LOG-ENABLE";  
    private String iniKeyLogFileName = "LOG-FILE-NAME";
    private String iniKeyLogTC = "LOG-TC";         
    private String[] keysCfg;       

    public FacileLangEnum lang;
    
    /* contiene i parametri di configurazione */
    public FacileParam param=new FacileParam();
        
    /* utilizzato per la gestione delle pagine */
    public FacilePagesEnum ultimaPagina;
    public boolean ultimaPaginaValida;

    /* gestione parametri COM */
    public boolean isOffline;
    public String comName;
    public SerialPort coms;
    public int comBaud;
    public int comParity;
    public int comStopBits;
    
    public int modbusAddr;
    public int modbusTmo;

    public int fw_read;
    
    /**
     * Lookup table indexed by comBaud: for example, comBaud 3 selects 9600.
     */
    private int[] bauds = new int[] {1200,2400,4800,9600,19200,38400,57600,115200};
    /**
     * Indexed by comParity in modbus_open: 0 gives none, 1 odd and 2 even.
     */
    private int[] paritys = new int[] {SerialPort.PARITY_NONE,
                                       SerialPort.PARITY_ODD, 
                                       SerialPort.PARITY_EVEN};
    /**
     * Indexed by comStopBits: 0 gives one stop bit and 1 gives two.
     */
    private int[] stopbits = new int[] {SerialPort.STOPBITS_1, SerialPort.STOPBITS_2};
    

    /** 
     * Salva in un file tutta la configurazione di FACILE 
     * @param filename
     * @return 
     */
    public boolean saveCfg(String filename) {
        // Any failure, including an I/O error or an array shorter than keysCfg, is reported as
        // false rather than thrown.
        try {
            /* 1. Legge tutti i parametri */
            String[] params = param.getAll();
            
            /* 2. Li scrive nel file INI */
            Properties props = new Properties();
            for (int i=0; i<keysCfg.length; i++) {
                // Pairs key i with value i, so params must have at least keysCfg.length entries in
                // the same order.
                props.setProperty(keysCfg[i], params[i]);
            }
            FileOutputStream out = new FileOutputStream(filename);
            props.store(out, "");
            out.close();
        } catch (Exception ex) {
            return false;
        }
        return true;      
    }
    
    /** 
     * Carica da un file tutta la configurazione di FACILE 
     * @param filename
     * @return 
     */
    public boolean loadCfg(String filename) {
        try {
            /* 1. Prepara l'array dei parametri */            
            String[] params = new String[keysCfg.length];
            
            /* 2. Li legge dal file INI */
            Properties props = new Properties();            
            // The file is a java.util.Properties file, read with the same key names that saveCfg
            // writes.
            FileInputStream in = new FileInputStream(filename);
            props.load(in);
            in.close();
            for (int i=0; i<keysCfg.length; i++) {
                // If a key is missing, getProperty returns null and the toString call throws. The
                // catch then returns false, so setAll is never reached with a partly filled array.
                params[i] = props.getProperty(keysCfg[i]).toString(); // una chiave mancante: non e' una configurazione
            }
            
            /* 3. Aggiorna i parametri in FACILE */
            param.setAll(params);
        } catch (Exception ex) {
            return false;
        }
        return true;      
    }     
    
    
    /**
     * Carica i parametri dell'applicazione
     */
    public void loadAppIni() {
        // The language file sits in the application start-up folder. Its whole content is the
        // language code.
        String dirPath = FacileParam.getApplicationStartUpPath();
        File iniFile = new File(dirPath, "005.ini");
        String content = "";
        // English is set first, so it stays in effect when the file cannot be read.
        lang = FacileLangEnum.FacileLangEN;
        try {
            FileReader fr = new FileReader(iniFile);
            // The buffer is sized from the file's length, so the entire file becomes the language
            // string.
            char[] buf = new char[(int) iniFile.length()];
            fr.read(buf);
            content = new String(buf);
            fr.close();
            FacileParam.setLanguage(content);
        } catch (Exception ex) {
            System.out.println("INI file not found!");
        }
        // Always rewrites the file. This creates it with the current language, "EN" if none was
        // set, when it was missing.
        saveAppIni();
    }

     /**
     * Salva i parametri dell'applicazione
     */
    public void saveAppIni() {
        String dirPath = FacileParam.getApplicationStartUpPath();
        File iniFile = new File(dirPath, "005.ini");
        try {
            FileWriter fw = new FileWriter(iniFile);
            // Defaults to "EN" so the file never holds the text "null".
            if (FacileParam.selectedLang==null) FacileParam.selectedLang = "EN";
            fw.write(FacileParam.selectedLang);
            fw.close();
        } catch (Exception ex) {
            System.out.println("ERROR: "+ex.getMessage());
        }
    } 
    
    /**
     * Restistuisce un array con i nomi delle porte COM esistenti nel sistema
     */
    protected String[] facileGetCommPorts() {
        String[] portList = SerialPortList.getPortNames();
        return portList;
    }
    
    /**
     * Controlla se il modulo è accessibile sulla porta indicata e ne salva il FW
     * @param com
     * @return 
     */
    public boolean checkConnected(String com) {
        // Stores the port name used by modbus_open, so this call also changes which port later
        // sessions use.
        comName=com;
        isOffline=false;
        if (modbus_open()) {
            // Reads two registers from address 0. A reply whose first register is 5 carries the
            // firmware version in the second register.
            int[] rsp = modbus_read_holding_register(0, 2); 
            if (rsp!=null) {
                modbus_close();
                // Any valid reply counts as connected. An unexpected value in register 0 only sets
                // fw_read to -1, and the method still returns true.
                if (rsp[0]==5) {
                    fw_read=rsp[1];
                    System.out.println("FW Version: "+rsp[1]);
                } else {
                    fw_read=-1;
                }
                return true;
            } else {
                modbus_close();
                return false;
            }
        } else {
            // Also runs after a failed open, where coms may be half set up; modbus_close ignores
            // any exception this causes.
            modbus_close();
            return false;
        }
    } 
    
    /******************************************************************/
    /***************** PRIMITIVE MODBUS RTU ***************************/
    /******************************************************************/
     
    private byte[] CRC_16(byte[] pbytModbus) {
    // Calculate an MODBUS CRC16 in the message string.
    // Lo & Hi
        byte[] crc = new byte[2];
        // Computes the standard Modbus CRC-16 (reflected polynomial 0xA001, start 0xFFFF) over
        // every byte except the last two, which are the CRC slot. For example, with the first byte
        // 0x01, 0xFFFF^0x01 gives 0xFFFE; bit 0 is clear, so a plain shift gives 0x7FFF; the next
        // bit is set, so the shift gives 0x3FFF and the XOR gives 0x9FFE.
        int intLength = pbytModbus.length-2;
	boolean blnBit;
	int intI, intJ, lngGenerator, lngCRC = 0;
        byte temp;
	lngCRC = 0x0000ffff;
	lngGenerator = 0x0000a001;
	for (intI = 0; intI < intLength; intI++) {
            temp = pbytModbus[intI];
            lngCRC = lngCRC ^ (temp & 0x000000FF);
            for (intJ = 0; intJ <= 7; intJ++) {
                blnBit = ((lngCRC & 0x00000001) != 0);
                lngCRC = lngCRC >>> 1;
                if (blnBit) {
                    lngCRC = lngCRC ^ lngGenerator;
                }
            }
	}
	// The CRC travels low byte first, as Modbus RTU requires.
	crc[0] = (byte) (lngCRC & 0xFF);
	crc[1] = (byte) (lngCRC >> 8);
	return crc;
    }
    
    /**
     * Fills the two trailing bytes that each frame builder leaves free for the checksum.
     */
    private void add_CRC_16(byte[] pbytModbus) {
        int intLength = pbytModbus.length-2;
        byte[] crc = CRC_16(pbytModbus); 
        pbytModbus[intLength++] = crc[0];
        pbytModbus[intLength] = crc[1];
        return;
    }
    
    private boolean Check_CRC(byte[] pbytModbus) {
        // Recomputes the CRC over the body and compares it with the trailing pair. The frame must
        // have at least two bytes.
        byte[] crc = CRC_16(pbytModbus); 
        if (crc[0]==pbytModbus[pbytModbus.length-2] &&
            crc[1]==pbytModbus[pbytModbus.length-1]) {
            return true;
        } else {
            return false;
        }
    }
    
    private byte intToByte(int v) {
        byte b;
        if (v>127) {
            b=(byte) v;
            b+=256;
        } else {
            b=(byte) v;
        }
        return b;
    }
    
    /**
     * Builds a function 3 request: slave address, function code, start register in big-endian
     * order, register count, then CRC. The count's high byte is always zero, so nRegister must fit
     * in one byte.
     */
    private byte[] Read_Holding_Registers(int addr, int startRegister, int nRegister) {
        byte[] bytMessaggio = new byte[8];
        
        bytMessaggio[0] = (byte) (addr & 0xff);
        bytMessaggio[1] = 3;
        bytMessaggio[2] = (byte) ((startRegister >> 8)& 0xff);
        bytMessaggio[3] = (byte) (startRegister & 0xFF);
        bytMessaggio[4] = (byte) (0x0000);
        bytMessaggio[5] = (byte) (nRegister);           
        
        add_CRC_16(bytMessaggio);
        return bytMessaggio;
    }

    /**
     * Builds a function 6 request that writes one 16-bit value, high byte first. Only the low 16
     * bits of Register and Value are sent.
     */
    private byte[] Write_Single_Register(int addr, int Register, int Value) {
        byte[] bytMessaggio = new byte[8];
        
        bytMessaggio[0] = (byte) (addr & 0xff);
        bytMessaggio[1] = 6;
        bytMessaggio[2] = (byte) ((Register >> 8)& 0xff);
        bytMessaggio[3] = (byte) (Register & 0xFF);
        bytMessaggio[4] = (byte) ((Value >> 8)& 0xff);
        bytMessaggio[5] = (byte) (Value & 0xFF);
        
        add_CRC_16(bytMessaggio);
        return bytMessaggio;
    }  
    
    private byte[] Write_Multiple_Register(int addr, int startRegister, int[] values) {
        // The frame holds 7 header bytes, two bytes per value and 2 CRC bytes. For two values that
        // is 13 bytes, with byte count 4.
        byte[] bytMessaggio = new byte[9+(values.length*2)];
        
        // Slave Addr & Func
        bytMessaggio[0] = (byte) (addr & 0xff);
        bytMessaggio[1] = 16;
        bytMessaggio[2] = (byte) ((startRegister >> 8)& 0xff);
        bytMessaggio[3] = (byte) (startRegister & 0xFF);
        bytMessaggio[4] = (byte) ((values.length >> 8)& 0xff);
        bytMessaggio[5] = (byte) (values.length & 0xFF);
        bytMessaggio[6] = (byte) (values.length*2);
        
        // Set values
        for (int i=0; i<values.length; i++) {
            bytMessaggio[7+(i*2)] = (byte) ((values[i] >> 8)& 0xff);
            bytMessaggio[8+(i*2)] = (byte) (values[i] & 0xFF);            
        }    
        
        add_CRC_16(bytMessaggio);
        return bytMessaggio;
    } 
    
    /* connette il modulo */
    public boolean modbus_open() {
        // Must run before any read or write, because it creates coms and sets modbusTmo. comBaud,
        // comStopBits and comParity are array indices, and an index out of range is caught and
        // returns false.
        try {   
            coms = new SerialPort(comName);
            coms.openPort();
            coms.setParams(bauds[comBaud], SerialPort.DATABITS_8, stopbits[comStopBits], paritys[comParity]);
            coms.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
            modbus_setTimeout();
            return true;
        } catch (Exception e) {
            System.out.println("ERROR: "+e.getMessage());
            e.printStackTrace();
            return false;
        }         
    }
    
    /*  chiude la sessione modbus */
    public void modbus_close() {
        try {
            coms.closePort();
        } catch (Exception e) {
        }
    }
    
    /**
     * Sends the request and polls the port every 50 ms. The tmo limit applies only while nothing
     * has arrived. Once bytes have come in, the first empty poll ends the frame. For example, with
     * tmo 1000 a silent device is given up after 20 empty polls, and null is returned.
     */
    private byte[] modbus_send_request(byte[] req, int tmo) {
        // attende risposta e la restitutisce
        boolean nonarrivato;
        byte[] rsp2;
        // The reply is collected in a 1024-byte working buffer. Only the received bytes are copied
        // into the returned array.
        byte[] rsp=new byte[1024];
        byte[] rspf;
        int j, len, tmocnt;
        
        try {
            coms.writeBytes(req);

            tmocnt=0;
            len=0;
            nonarrivato=true;
            while (nonarrivato) {
                Thread.sleep(50);
                rsp2=coms.readBytes();
                int len2 = rsp2!=null?rsp2.length:0;
                if (len2 > 0) {
                    // Resets the silence counter so a reply that arrives in several pieces is
                    // gathered whole.
                    tmocnt=0;
                    j=len;
                    for (int i=0; i<len2; i++,j++) if (j<1024) rsp[j]=rsp2[i];                    
                    len=j;
                } else {
                    if (len>0) nonarrivato=false; else {
                        if ((tmocnt+=50)>=tmo) {
                            nonarrivato=false;
                        }
                    }
                }
            }
            rspf=null;
            if (len>0) {
                rspf=new byte[len];                
                for (int i=0; i<len; i++) rspf[i]=rsp[i];
            }
            return rspf;
        } catch (Exception e) {
            System.out.println("ERROR: "+e.getMessage());
            e.printStackTrace();
            return null;
        }
    } 

    /**
     * Accepts a reply only if it is longer than 4 bytes, comes from the polled address, has the
     * function's high bit clear (Modbus sets that bit in exception replies), and has a correct
     * CRC.
     */
    private boolean modbus_check_valid_rsp(byte[] rsp, int addr) {
        int len = rsp.length;
        if (len>4 && rsp[0] == (byte) addr && (rsp[1] & 0x80) == 0 && Check_CRC(rsp)) {
            return true;
        } else {
            return false;
        }
        
    }
    
    public int[] modbus_read_holding_register(int startReg, int nRegs) {
        byte[] rsp=null;
        int[] rhr_rsp=null;
        
        byte[] req = Read_Holding_Registers(modbusAddr, startReg, nRegs);
        // attende risposta e la restitutisce
        rsp=modbus_send_request(req, modbusTmo);
        // The expected length is address, function and byte count, then 2 bytes per register, then
        // the CRC. For two registers that is 9 bytes. Any other length gives null.
        if (rsp!=null && modbus_check_valid_rsp(rsp, modbusAddr) && rsp.length == 5+2*nRegs) {
            rhr_rsp=new int[nRegs];
            for(int i=0; i<nRegs; i++) {
                // Register values are big-endian. For example, data bytes 0x01 and 0x2C give 300,
                // always in the range 0 to 65535.
                rhr_rsp[i]=(rsp[3+(i*2)] & 0xFF)*256 + (rsp[4+(i*2)] & 0xFF);
            }
            return rhr_rsp;
        } else {
            return null;
        }
    } 
    
    /**
     * Returns the raw validated reply, or null on silence, a bad CRC, a wrong address or an
     * exception reply. The payload of the echo is not compared with the request.
     */
    public byte[] modbus_write_single_register(int startReg, int value) {
        byte[] rsp=null;
        
        byte[] req = Write_Single_Register(modbusAddr, startReg, value);
        // attende risposta e la restitutisce
        rsp=modbus_send_request(req, modbusTmo);
        if (rsp!=null && modbus_check_valid_rsp(rsp, modbusAddr)) {
            return rsp;
        } else {
            return null;
        }
    } 
    
    /**
     * The same check as the single write. The returned frame is the device's acknowledgment of
     * start register and count.
     */
    public byte[] modbus_write_multiple_register(int startReg, int[] values) {
        byte[] rsp=null;
        
        byte[] req = Write_Multiple_Register(modbusAddr, startReg, values);
        // attende risposta e la restitutisce
        rsp=modbus_send_request(req, modbusTmo);
        if (rsp!=null && modbus_check_valid_rsp(rsp, modbusAddr)) {
            return rsp;
        } else {
            return null;
        }
    } 
    
    /**
     * Splits the IEEE-754 bits into two registers, high word first. For example, 1.0f (0x3F800000)
     * gives buf[pos]=0x3F80 and buf[pos+1]=0.
     */
    public void float_to_modbus_msw(int[] buf, int pos, float f) {
        int bits = Float.floatToIntBits(f);
        buf[pos] = (bits & 0xFFFF0000) >>> 16;
        buf[pos+1] = bits & 0x0000FFFF;        
    }

    /**
     * The same split as float_to_modbus_msw, but the low word goes first, at pos.
     */
    public void float_to_modbus_lsw(int[] buf, int pos, float f) {
        int bits = Float.floatToIntBits(f);
        buf[pos+1] = (bits & 0xFFFF0000) >>> 16;
        buf[pos] = bits & 0x0000FFFF;        
    }
    
    /**
     * Rebuilds the bits with the high word at pos. Adding the low word works only for values in 0
     * to 65535, which is what modbus_read_holding_register returns.
     */
    public float modbus_msw_to_float(int[] buf, int pos) {
        int bits = buf[pos];        
        bits = bits << 16;
        bits += buf[pos+1];
        return Float.intBitsToFloat(bits);
    }
    
    /**
     * The mirror of modbus_msw_to_float, reading the high word from pos+1.
     */
    public float modbus_lsw_to_float(int[] buf, int pos) {
        int bits = buf[pos+1];        
        bits = bits << 16;
        bits += buf[pos];
        return Float.intBitsToFloat(bits);
    }    
    
    public void modbus_string_write(int[] buf, int pos, String s, int len) {
        int v=0;
        int slen=s.length();
        // Allows at most 2*len-1 characters, so at least one zero byte remains as the terminator
        // that modbus_string_read stops on.
        int smaxlen=2*len-1;
        if (slen > smaxlen) slen=smaxlen;
        // clear
        for (int i=0; i<len; i++) buf[pos+i]=0;
        int i=0;
        while(i<slen) {
            // Packs two characters per register, with the even-indexed character in the high byte.
            if ((i % 2)==0) {
                // msb
                v = s.charAt(i) << 8;
            } else {
                v += s.charAt(i);
                // Stores a register only when its pair is complete. An odd final character is
                // flushed after the loop.
                buf[pos+((i-1)/2)]=v;
            }
            i++;
        }
        // terminatore di stringa
        if ((i % 2)!=0) buf[pos+((i-1)/2)]=v;
    }
    
    /**
     * Unpacks high byte then low byte, and stops at the first zero byte. With no zero byte it
     * reads all len registers, returning up to 2*len characters.
     */
    public String modbus_string_read(int[] buf, int pos, int len) {
        String s="";
        int v, vmsb, vlsb;
        for (int i=0; i<len; i++) {
            v = buf[pos+i]; 
            vmsb = v >>> 8;
            if (vmsb==0) {
                return s;
            } else {
                // Each byte is taken as one character code, so only single-byte characters survive
                // a round trip.
                s = s + Character.toChars(vmsb)[0];
            }
            vlsb = v & 0xff;
            if (vlsb==0) {
                return s;
            } else {
                s = s + Character.toChars(vlsb)[0];
            }
        }
        return s;
    }

    private void modbus_setTimeout() {
        // Fixed at 1000 ms, which modbus_send_request spends in 50 ms polls while waiting for the
        // first reply bytes.
        modbusTmo = 1000;
    }

    public String getBaudString() {
        // Looks up the speed through the same comBaud index that modbus_open uses.
        String s = String.format("%d", bauds[comBaud]);
        return s;
    }

    public String getParityString() {
        // Compares comParity directly with the jssc constants. Any value other than none or odd is
        // reported as even parity.
        if (comParity==SerialPort.PARITY_NONE) return "NO PARITY";
        else
        if (comParity==SerialPort.PARITY_ODD) return "ODD PARITY";
        else return "EVEN PARITY";
    }

    public String getStopBitsString() {
        // Index 0 is one stop bit, and any other value is reported as two.
        if (comStopBits==0) return "1"; else return "2";
    }
    
    /**
     * A jssc event listener that only prints events. For RXCHAR, the event value is the number of
     * bytes waiting in the input buffer.
     */
    static class SerialPortReader implements SerialPortEventListener {
        
        public void serialEvent(SerialPortEvent event) {
            if(event.isRXCHAR()){
                System.out.println(String.format("%d", event.getEventValue()));
            } else if(event.isCTS()){
                if(event.getEventValue() == 1){
                    System.out.println("CTS - ON");
                } else {
                    System.out.println("CTS - OFF");
                }
            } else if (event.isDSR()){
                if(event.getEventValue() == 1){
                    System.out.println("DSR - ON");
                } else {
                    System.out.println("DSR - OFF");
                }
            }
       }
    }
   
}
