/*
 * Generates a Commons Validator XML form, named after the program, that marks each key column of
 * the related table as required. The key columns come from dao as Bulet rows carrying a column
 * name and a comment, queried with the raw related table name.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ValidatorBuilder {
	private StringBuffer buffer = new StringBuffer();

	public String makeSource(Bulet bulet, Dao dao) {

		String programId = Util.toCamelCase(bulet.getProgrmId());
		String tableOrgName = bulet.getRelTableName();

		List<Bulet> keycolumns = dao.selectTableKeyColumns(tableOrgName);

		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buffer.append("<!DOCTYPE form-validation PUBLIC\n");
		buffer.append("    \"-//Apache Software Foundation//DTD Commons Validator Rules Configuration 1.1//EN\"\n");
		buffer.append("    \"http://jakarta.apache.org/commons/dtds/validator_1_1.dtd\">\n");
		buffer.append("\n");
		buffer.append("<form-validation>\n");
		buffer.append("\n");
		buffer.append("    <formset>\n");
		buffer.append("        <form name=\"" + Util.toFirstUpperCase(programId) + "\">\n");

		
		// An empty key list yields a form with no fields. A null comment would be concatenated as
		// the text null into the message argument.
		keycolumns.stream().forEach(keycolumn-> {
			String column = Util.toCamelCase(keycolumn.getColumnName());
			
			buffer.append("            <field property=\"" + column + "\" depends=\"required\">\n");
			buffer.append("                <arg0 key=\"" + keycolumn.getComments() + "는\"/>\n");
			buffer.append("            </field>\n");

		});
		
		buffer.append("        </form>\n");
		buffer.append("    </formset>\n");
		buffer.append("\n");
		buffer.append("</form-validation>\n");


		return buffer.toString();
	}
}
