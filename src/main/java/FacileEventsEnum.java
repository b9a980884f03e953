/**
 * Event codes the panels pass to FacileEventsInterface.executeEvent when their buttons are
 * pressed.
 */
public enum FacileEventsEnum {
	/*
	 * Start Form
	 */
	FacileEvCfg,
	FacileEvFWupd,
	
	/*
	 * Start Cfg + Aggiornamento FW
	 */
	FacileEvUSB,
	FacileEvOffline,
	
	/*
	 * Ricerca USB
	 */
	FacileEvRicercaAutomatica,
	FacileEvRicercaManuale,
	FacileEvRicercaManualeAggiorna,
	FacileEvLoadFile,
	FacileEvLoadDev,
	
	/*
	 * Cfg eseguita
	 */
	FacileEvCfgDefault,
	FacileEvTest,
	FacileEvSaveFile,
	FacileEvSendDev,
	
	FacileEvGoCfgStart,
	
	/*
	 * AGGIORNAMENTO FW
	 */
	FacileEvFwStart,
	
	/*
	 * RICERCA MANUALE AVVIATA
	 */
	FacileEvRicercaManualeStart,
	
	/*
	 * Funzioni presenti nella schermata cfg attiva
	 */
	FacileEvReadRTC,
	FacileEvWriteRTC,
	FacileEvSyncWriteRTC,
}
