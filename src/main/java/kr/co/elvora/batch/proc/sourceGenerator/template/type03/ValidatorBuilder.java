/*
 * Produces a Commons Validator XML configuration holding one form, named by passing the program id
 * through Util.toFirstUpperCase. Every key column of the Bulet's related table, as returned by the
 * Dao query, becomes one required field whose message argument is the column comment.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class ValidatorBuilder {

    private StringBuffer buffer;

    public ValidatorBuilder() {
        buffer = new StringBuffer();

    }

    public String makeSource(Bulet bulet, Dao dao) {

        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableOrgName = bulet.getRelTableName();
        // If this list is empty, the form is emitted with no field elements, so the configuration
        // requires nothing.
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
        keycolumns.stream().forEach(mapper -> {

            // The field property is the camel-cased column name, so it has to match the property
            // name of the bean being validated.
            String column = Util.toCamelCase(mapper.getColumnName());
            buffer.append("            <field property=\"" + column + "\" depends=\"required\">\n");
            // The column comment followed by the particle 는 becomes the arg0 key that is inserted
            // into the required-field message.
            buffer.append("                <arg0 key=\"" + mapper.getComments() + "는\"/>\n");
            buffer.append("            </field>\n");
        });

        buffer.append("        </form>\n");
        buffer.append("    </formset>\n");
        buffer.append("\n");
        buffer.append("</form-validation>\n");

        return buffer.toString();
    }
}
