/*
 * Generates a Commons Validator form-validation XML with one form for the program, in which each
 * key column of the related table is a required field. makeSource asks the Dao for key column
 * records carrying a name and a comment, then appends the XML header, the form and one field per
 * column to the buffer and returns the text.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Validator XML 소스코드 생성 클래스.
 * 
 */
public class ValidatorBuilder {

	/**
	 * Never cleared, so each instance should build one document.
	 */
	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao) {
		
		String programId = Util.toCamelCase(bulet.getProgrmId());	
		// Raw table name passed as-is to the key column query; the other builders pass it through
		// nvlStr first.
		String tableOrgName = bulet.getRelTableName();
		// 키 컬럼 조회.
		List<Bulet> keycolumns = dao.selectTableKeyColumns(tableOrgName);
		
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buffer.append("<!DOCTYPE form-validation PUBLIC\n");
		buffer.append("    \"-//Apache Software Foundation//DTD Commons Validator Rules Configuration 1.1//EN\"\n");
		buffer.append("    \"http://jakarta.apache.org/commons/dtds/validator_1_1.dtd\">\n");
		buffer.append("\n");
		buffer.append("<form-validation>\n");
		buffer.append("\n");
		buffer.append("    <formset>\n");
		// The form name is the capitalized program id, the same name the generated entity and
		// service use.
		buffer.append("        <form name=\"" + Util.toFirstUpperCase(programId) + "\">\n");
		
		// Each key column becomes a required field whose property is its camel-cased name and
		// whose message argument begins with the column's comment. A table with no key columns
		// yields an empty form.
		keycolumns.stream().forEach(mapper -> {
			 String column = Util.toCamelCase(mapper.getColumnName());
			 buffer.append("            <field property=\""+column+"\" depends=\"required\">\n");
			 buffer.append("                <arg0 key=\""+mapper.getComments()+"\ufffd\ufffd\"/>\n");
			 buffer.append("            </field>\n");
		});
		
		buffer.append("        </form>\n");
		buffer.append("    </formset>\n");
		buffer.append("\n");
		buffer.append("</form-validation>\n");
		
		
		return buffer.toString(); 
	}

}
