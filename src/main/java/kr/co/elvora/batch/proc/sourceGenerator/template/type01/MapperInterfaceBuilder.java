/*
 * Builds the Java source of the mapper interface that goes with the XML from MapperBuilder: a
 * package line, imports, a Javadoc header and five methods. The package plus interface name equals
 * the namespace built there. The method names select…List, select…, insert…, update… and delete…
 * match its statement ids, so MyBatis can bind each method to its statement. All text goes into
 * the buffer field, which is returned.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperInterfaceBuilder {
    
    /**
     * Collects the generated Java source.
     */
    private StringBuffer buffer = new StringBuffer();
    
    public String makeSource(Bulet bulet, Dao dao) {

        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        // The current date, formatted as yyyy.MM.dd, fills the @since tag and the
        // modification-history row of the generated header.
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        // s_TableName is the suffix of every method name; it goes through the same camel-case and
        // first-upper steps as the statement ids in MapperBuilder, so the two must stay in step.
        String s_TableName = Util.toFirstUpperCase(Util.toCamelCase(tableName));
        String s_menuName = menuName.replace("\ufffd\ufffd\ufffd\ufffd", "");
        

        // This package must equal the namespace prefix built in MapperBuilder, or the methods will
        // not bind to the XML statements.
        buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".service.impl;\n");
        buffer.append("\n");

        buffer.append("import java.util.List;\n");
        buffer.append("\n");

        // These imports supply the egovframework Mapper annotation and the EgovMapForNull type
        // used for every parameter and result.
        buffer.append("import egovframework.rte.psl.dataaccess.mapper.Mapper;\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
        buffer.append("\n");

        buffer.append("/**\n");
        // The class Javadoc uses menuName unchanged, while the method Javadocs use s_menuName.
        buffer.append(" * " + menuName + "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \u016c\ufffd\ufffd\ufffd\ufffd\n");
        buffer.append(" *\n");
        buffer.append(" * @author \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
        buffer.append(" * @since " + currentDate + "\n");
        buffer.append(" * @version 1.0\n");
        buffer.append(" * @see\n");
        buffer.append(" *\n");
        buffer.append(" * <pre>\n");
        buffer.append(" *  == \ufffd\ufffd\ufffd\ufffd\ufffd\u0337\ufffd(Modification Information) ==\n");
        buffer.append(" *\n");
        buffer.append(" *        \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                       \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
        buffer.append(" *  ----------------    ------------    ---------------------------\n");
        buffer.append(" *     " + currentDate + "          \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd              \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\n");
        buffer.append(" *\n");
        buffer.append(" * </pre>\n");
        buffer.append(" */\n");
        buffer.append("\n");

        // The annotation value gives the mapper's bean name, which here is the same as the
        // interface name.
        buffer.append("@Mapper(\"" + Util.toFirstUpperCase(programId) + "Mapper\")\n");
        buffer.append("public interface " + Util.toFirstUpperCase(programId) + "Mapper {\n");

        buffer.append("     /**\n");
        buffer.append("      * " + s_menuName + " \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n");
        buffer.append("      * @param paramMap\n");
        buffer.append("      * @return\n");
        buffer.append("      */\n");
        buffer.append("      public List<EgovMapForNull> select" + s_TableName + "List(EgovMapForNull paramMap);\n");

        buffer.append("      /**\n");
        buffer.append("       * " + s_menuName + " \ufffd\udbb3\udf33\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n");
        buffer.append("       * @param paramMap\n");
        buffer.append("       * @return\n");
        buffer.append("       */\n");
        // Because this returns a single map, MyBatis raises an error if the statement returns more
        // than one row, so callers must pass keys that identify one row.
        buffer.append("      public EgovMapForNull select" + s_TableName + "(EgovMapForNull paramMap);\n");

        buffer.append("      /**\n");
        buffer.append("       * " + s_menuName + " \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n");
        buffer.append("       * @param paramMap\n");
        buffer.append("       */\n");
        // Insert, update and delete return void, so the count of affected rows is not passed back
        // to callers.
        buffer.append("      public void insert" + s_TableName + "(EgovMapForNull paramMap);\n");

        buffer.append("      /**\n");
        buffer.append("       * " + s_menuName + " \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n");
        buffer.append("       * @param paramMap\n");
        buffer.append("       */\n");
        buffer.append("      public void update" + s_TableName + "(EgovMapForNull paramMap);\n");

        buffer.append("      /**\n");
        buffer.append("       * " + s_menuName + " \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n");
        buffer.append("       * @param paramMap\n");
        buffer.append("       */\n");
        buffer.append("      public void delete" + s_TableName + "(EgovMapForNull paramMap);\n");

        buffer.append("}\n");

        return buffer.toString();
    }
}
