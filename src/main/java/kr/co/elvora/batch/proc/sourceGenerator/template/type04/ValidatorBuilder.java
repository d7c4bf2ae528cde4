/*
 * Produces a Commons Validator configuration in XML under the standard 1.1 DOCTYPE, whose
 * form-validation element holds only blank lines.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type04;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;

/**
 * 검증 설정 XML 소스 생성
 */
public class ValidatorBuilder {

	/**
	 * The buffer is never cleared, so repeated makeSource calls on one instance repeat the whole
	 * document in the returned string.
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * 소스생성
	 * @param bulet
	 * @param dao
	 * @return
	 */
	public String makeSource(Bulet bulet, Dao dao) {

		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n");
    	buffer.append("<!DOCTYPE form-validation PUBLIC" + "\n");
    	buffer.append("    \"-//Apache Software Foundation//DTD Commons Validator Rules Configuration 1.1//EN\"" + "\n");
    	buffer.append("    \"http://jakarta.apache.org/commons/dtds/validator_1_1.dtd\">" + "\n");
    	buffer.append("" + "\n");
    	buffer.append("<form-validation>" + "\n");
    	buffer.append("\n");
		buffer.append("\n");
		buffer.append("</form-validation>" + "\n");

		return buffer.toString();
	}

}
