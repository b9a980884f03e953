/**
 * Two language identifiers, returned as fixed values by the language dialogs' getLang methods.
 */
public enum FacileLangEnum {
	
    FacileLangIT,
    FacileLangEN 
}
