/*
 * Produces the Java source text of an entity class extending CommonVO for one generated program,
 * with one String field per column of the table named in the Bulet record. makeCommonSource asks
 * dao for that table's columns and walks the same list four times: once for field declarations,
 * once for each of two map-based constructors and once for getters and setters, so every section
 * lists the columns in the same order. Two fixed members, nativeeditorStatus and records, follow
 * the column fields. Output goes into a class-wide buffer that each call clears and returns.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class EntityCommonBuilder {

    /**
     * Shared across calls; the returned reference is this same object, so its text changes on the
     * next call.
     */
    private static StringBuffer buffer = new StringBuffer();
    private static int loopCount = 2;
    
    /**
     * Entity Common 소스 문자열을 생성한다.
     * @param bulet - 자동화 테이블 bulet
     * @param dao - Dao
     * @return buffer
     */
    public static StringBuffer makeCommonSource(Bulet bulet, Dao dao) {
        String pckageNm = Util.toCamelCase(bulet.getPckageNm());
        String subPackageId = Util.toCamelCase(bulet.getSubPackageId());
        String program = Util.toCamelCase(bulet.getProgrmId());
        // The column lookup uses this table name as it stands, whereas the package, sub-package
        // and program names go through Util.toCamelCase.
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String menuName = Util.nvlStr(bulet.getMenuNm());
        String todayStr = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
        // Each loop below compares entries of excptColums with the value Util.toCamelCase returns
        // for a column, so a listed column loses its field, both constructor assignments and its
        // accessors together; entries must be written in that converted form.
        List<String> excptColums = Arrays.asList("");
        // Columns are fetched once and this list drives every loop; an empty list yields a class
        // with only the fixed members, and a null list stops at the first stream() call with a
        // NullPointerException after the header is already written.
        List<Bulet> columns = dao.selectTableColumn(tableName);
        String version = Util.nvlStr(bulet.getVersion());
        // Clears whatever the previous call left in the shared buffer.
        EntityCommonBuilder.buffer.setLength(0);
        EntityCommonBuilder.buffer.append("package kr.co.elvora.api." + pckageNm + "." + subPackageId + "." + program + ".entity;").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        EntityCommonBuilder.buffer.append("import java.util.ArrayList;").append("\n");
        EntityCommonBuilder.buffer.append("import java.util.List;").append("\n");
        EntityCommonBuilder.buffer.append("import kr.co.elvora.lib.CommonVO;").append("\n");
        EntityCommonBuilder.buffer.append("import kr.co.elvora.lib.EgovMapForNull;").append("\n");
        EntityCommonBuilder.buffer.append("import kr.co.elvora.lib.StringExpression;").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        EntityCommonBuilder.buffer.append("/**").append("\n");
        EntityCommonBuilder.buffer.append(" * " + menuName + "관리에 관한 엔티티 클래스").append("\n");
        EntityCommonBuilder.buffer.append(" *").append("\n");
        EntityCommonBuilder.buffer.append(" * @author 샘플개발사").append("\n");
        EntityCommonBuilder.buffer.append(" * @since " + todayStr).append("\n");
        EntityCommonBuilder.buffer.append(" * @version 1.0").append("\n");
        EntityCommonBuilder.buffer.append(" * @sourceGen version " + version + " (" + todayStr + ")").append("\n");
        EntityCommonBuilder.buffer.append(" * @see").append("\n");
        EntityCommonBuilder.buffer.append(" *").append("\n");
        EntityCommonBuilder.buffer.append(" * <pre>").append("\n");
        EntityCommonBuilder.buffer.append(" *  == 개정이력(Modification Information) ==").append("\n");
        EntityCommonBuilder.buffer.append(" *").append("\n");
        EntityCommonBuilder.buffer.append(" *        수정일                       수정자                수정내용").append("\n");
        EntityCommonBuilder.buffer.append(" *  ----------------    ------------    ---------------------------").append("\n");
        EntityCommonBuilder.buffer.append(" *     " + todayStr + "          샘플개발사              최초 생성").append("\n");
        EntityCommonBuilder.buffer.append(" * </pre>").append("\n");
        EntityCommonBuilder.buffer.append(" */").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        // The class name and package match the entity import that ControllerCommonBuilder writes
        // for the same Bulet.
        EntityCommonBuilder.buffer.append("public class " + Util.toFirstUpperCase(program) + " extends CommonVO {").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        /* 변수를 선언한다. */
        columns.stream().forEach(columnInfo -> {
            String column = Util.toCamelCase(columnInfo.getColumnName());
            // return inside the forEach lambda only skips this column and works like continue.
            if(excptColums.contains(column)) return;
            EntityCommonBuilder.buffer.append("    /* " + columnInfo.getComments() + " */").append("\n"); /* 주석 */
            EntityCommonBuilder.buffer.append("    private String " + column + ";").append("\n"); /* 변수 선언 */
        });
        EntityCommonBuilder.buffer.append("    /* DhtmlX Grid Status (insert, delete, update) */").append("\n");
        EntityCommonBuilder.buffer.append("    private String nativeeditorStatus;").append("\n");
        EntityCommonBuilder.buffer.append("    /* DB Rowdata (option) */").append("\n");
        EntityCommonBuilder.buffer.append("    private List<EgovMapForNull> records = new ArrayList<EgovMapForNull>();").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        EntityCommonBuilder.buffer.append("    public " + Util.toFirstUpperCase(program) + "() {").append("\n");
        EntityCommonBuilder.buffer.append("        //").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        EntityCommonBuilder.buffer.append("    public " + Util.toFirstUpperCase(program) + "(EgovMapForNull egovMap) {").append("\n");
        EntityCommonBuilder.buffer.append("        super(egovMap);").append("\n");
        // The generated constructor passes the map to super first, then reads each field from
        // egovMap under the converted column name itself, leaving every field unset when egovMap
        // is null.
        EntityCommonBuilder.buffer.append("        if(egovMap != null) {").append("\n");
        /* 변수를 초기화한다. */
        columns.stream().forEach(columnInfo -> {
            String column = Util.toCamelCase(columnInfo.getColumnName());
            if(excptColums.contains(column)) return;
            EntityCommonBuilder.buffer.append("            this." + column + " = StringExpression.nullConvert(egovMap.get(\"" + column + "\"));").append("\n");
        });
        EntityCommonBuilder.buffer.append("        }").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        // This constructor serves grid rows: each key is built at runtime from the row id, an
        // underscore and the column name, then passed through StringExpression.toCamelCase; for
        // row id 3 and column userNm the lookup uses the converted form of 3_userNm.
        EntityCommonBuilder.buffer.append("    public " + Util.toFirstUpperCase(program) + "(EgovMapForNull egovMap, String dhxGridrowIds) {").append("\n");
        EntityCommonBuilder.buffer.append("        super(egovMap);").append("\n");
        EntityCommonBuilder.buffer.append("        if(egovMap != null) {").append("\n");
        /* 변수를 초기화한다. */
        columns.stream().forEach(columnInfo -> {
            String column = Util.toCamelCase(columnInfo.getColumnName());
            if(excptColums.contains(column)) return;
            EntityCommonBuilder.buffer.append("            this." + column + " = StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_"+column+"\")));").append("\n");
            loopCount++;
        });
        // The editor status key uses the fixed suffix _!nativeeditor_status instead of a column
        // name, and only this constructor sets the field.
        EntityCommonBuilder.buffer.append("            this.nativeeditorStatus = StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_!nativeeditor_status\")));").append("\n");
        EntityCommonBuilder.buffer.append("        }").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        /* 변수별 Getter, Setter를 생성한다. */
        columns.stream().forEach(columnInfo -> {
            String column = Util.toCamelCase(columnInfo.getColumnName());
            // fupperColumn comes from Util.toCamelCaseFirstUpperCase on the raw column name and
            // forms the accessor names, while column names the field and the setter parameter.
            String fupperColumn = Util.toCamelCaseFirstUpperCase(columnInfo.getColumnName());
            if(excptColums.contains(column)) return;
            EntityCommonBuilder.buffer.append("    public String get" + fupperColumn + "() {").append("\n");
            EntityCommonBuilder.buffer.append("        return " + column + ";").append("\n");
            EntityCommonBuilder.buffer.append("    }").append("\n");
            EntityCommonBuilder.buffer.append("    public void set" + fupperColumn + "(String " + column + ") {").append("\n");
            EntityCommonBuilder.buffer.append("        this." + column + " = " + column + ";").append("\n");
            EntityCommonBuilder.buffer.append("    }").append("\n");
            EntityCommonBuilder.buffer.append("").append("\n");
        });
        // The fixed members get their accessors after all column accessors; records is set only by
        // its declaration and its setter, never by either map constructor.
        EntityCommonBuilder.buffer.append("    public String getNativeeditorStatus() {").append("\n");
        EntityCommonBuilder.buffer.append("        return nativeeditorStatus;").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        EntityCommonBuilder.buffer.append("    public void setNativeeditorStatus(String nativeeditorStatus) {").append("\n");
        EntityCommonBuilder.buffer.append("        this.nativeeditorStatus = nativeeditorStatus;").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("    public List<EgovMapForNull> getRecords() {").append("\n");
        EntityCommonBuilder.buffer.append("        return records;").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("").append("\n");
        EntityCommonBuilder.buffer.append("    public void setRecords(List<EgovMapForNull> records) {").append("\n");
        EntityCommonBuilder.buffer.append("        this.records = records;").append("\n");
        EntityCommonBuilder.buffer.append("    }").append("\n");
        EntityCommonBuilder.buffer.append("}").append("\n");

        // The caller gets the shared buffer itself, so it must take the text before calling
        // makeCommonSource again.
        return EntityCommonBuilder.buffer;
    }
}
