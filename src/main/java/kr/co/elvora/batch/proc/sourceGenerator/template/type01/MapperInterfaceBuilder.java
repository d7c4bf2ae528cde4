package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Builds the Java source of the mapper interface. Its method names must match the statement ids
 * that MapperBuilder writes into the XML.
 */
public class MapperInterfaceBuilder {
    
    /**
     * makeSource only appends to this buffer, as in MapperBuilder, so use one instance per
     * generated file.
     */
    private StringBuffer buffer = new StringBuffer();
    
    public String makeSource(Bulet bulet, Dao dao) {

        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        // The current date goes into @since and the modification table, so the output differs
        // between runs on different days.
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        // Built the same way as the table part of the statement ids in MapperBuilder. The two must
        // agree for each method to bind to its statement.
        String s_TableName = Util.toFirstUpperCase(Util.toCamelCase(tableName));
        // Method comments use this name with the fixed sequence removed, while the class comment
        // uses menuName unchanged.
        String s_menuName = menuName.replace("\ufffd\ufffd\ufffd\ufffd", "");
        

        // This must match the namespace that MapperBuilder writes, up to and including
        // service.impl.
        buffer.append(new StringBuilder().append("package kr.co.elvora.api.").append(packageName).append(".").append(subPackageName).append(".").append(programId).append(".service.impl;\n").toString());
        buffer.append("\n");

        buffer.append("import java.util.List;\n");
        buffer.append("\n");

        buffer.append("import egovframework.rte.psl.dataaccess.mapper.Mapper;\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;\n");
        buffer.append("\n");

        buffer.append("/**\n");
        buffer.append(new StringBuilder().append(" * ").append(menuName).append("\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \u016c\ufffd\ufffd\ufffd\ufffd\n").toString());
        buffer.append(" *\n");
        buffer.append(" * @author \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
        buffer.append(new StringBuilder().append(" * @since ").append(currentDate).append("\n").toString());
        buffer.append(" * @version 1.0\n");
        buffer.append(" * @see\n");
        buffer.append(" *\n");
        buffer.append(" * <pre>\n");
        buffer.append(" *  == \ufffd\ufffd\ufffd\ufffd\ufffd\u0337\ufffd(Modification Information) ==\n");
        buffer.append(" *\n");
        buffer.append(" *        \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                       \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd                \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
        buffer.append(" *  ----------------    ------------    ---------------------------\n");
        buffer.append(new StringBuilder().append(" *     ").append(currentDate).append("          \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd              \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\n").toString());
        buffer.append(" *\n");
        buffer.append(" * </pre>\n");
        buffer.append(" */\n");
        buffer.append("\n");

        // Both the bean name and the interface name come from programId. They therefore stay equal
        // to the last segment of the XML namespace.
        buffer.append(new StringBuilder().append("@Mapper(\"").append(Util.toFirstUpperCase(programId)).append("Mapper\")\n").toString());
        buffer.append(new StringBuilder().append("public interface ").append(Util.toFirstUpperCase(programId)).append("Mapper {\n").toString());

        buffer.append("     /**\n");
        buffer.append(new StringBuilder().append("      * ").append(s_menuName).append(" \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n").toString());
        buffer.append("      * @param paramMap\n");
        buffer.append("      * @return\n");
        buffer.append("      */\n");
        buffer.append(new StringBuilder().append("      public List<EgovMapForNull> select").append(s_TableName).append("List(EgovMapForNull paramMap);\n").toString());

        buffer.append("      /**\n");
        buffer.append(new StringBuilder().append("       * ").append(s_menuName).append(" \ufffd\udbb3\udf33\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0238\ufffd\u0474\ufffd.\n").toString());
        buffer.append("       * @param paramMap\n");
        buffer.append("       * @return\n");
        buffer.append("       */\n");
        buffer.append(new StringBuilder().append("      public EgovMapForNull select").append(s_TableName).append("(EgovMapForNull paramMap);\n").toString());

        buffer.append("      /**\n");
        buffer.append(new StringBuilder().append("       * ").append(s_menuName).append(" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n").toString());
        buffer.append("       * @param paramMap\n");
        buffer.append("       */\n");
        buffer.append(new StringBuilder().append("      public void insert").append(s_TableName).append("(EgovMapForNull paramMap);\n").toString());

        buffer.append("      /**\n");
        buffer.append(new StringBuilder().append("       * ").append(s_menuName).append(" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n").toString());
        buffer.append("       * @param paramMap\n");
        buffer.append("       */\n");
        buffer.append(new StringBuilder().append("      public void update").append(s_TableName).append("(EgovMapForNull paramMap);\n").toString());

        buffer.append("      /**\n");
        buffer.append(new StringBuilder().append("       * ").append(s_menuName).append(" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0474\ufffd.\n").toString());
        buffer.append("       * @param paramMap\n");
        buffer.append("       */\n");
        buffer.append(new StringBuilder().append("      public void delete").append(s_TableName).append("(EgovMapForNull paramMap);\n").toString());

        buffer.append("}\n");

        return buffer.toString();
    }
}
