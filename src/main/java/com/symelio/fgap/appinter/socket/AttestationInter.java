/*
 * Contract for authenticating with a given session type and for supplying the header address
 * bytes.
 */
package com.symelio.fgap.appinter.socket;

import com.symelio.fgap.appinter.bean.UserAccessBean;

public interface AttestationInter {
	
	public UserAccessBean toAttestation(char sessionType) throws Exception;
	
	public byte[] getUser();
	

}
