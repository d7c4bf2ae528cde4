/*
 * Builds the text of a MyBatis mapper XML file for one table, with a list select, a single-row
 * select, an insert, an update and a delete. makeSource reads names from the Bulet and asks the
 * Dao for three things: the search-condition columns, the key column names and all table columns.
 * It then appends each statement in order to the buffer field and returns the buffer's content.
 * Key columns drive every WHERE clause. The list select also adds the search conditions and a
 * registration-date range.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperBuilder {
    
    /**
     * Holds the XML being generated; the lambdas in makeSource append to it directly.
     */
    private StringBuffer buffer = new StringBuffer();
    
    public String makeSource(Bulet bulet, Dao dao) {

        // The camel-cased names feed Java package segments, statement ids and #{} parameter names,
        // while tableOrgName keeps the raw table name for the SQL text.
        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());
        String tableName = Util.toCamelCase(bulet.getRelTableName());
        String tableOrgName = bulet.getRelTableName();
        String insertColumArrString = "";
        String condColumArrString = "";
        // Audit columns in camel-case form: insert and update drop any column whose camel-cased
        // name is listed here, then write REG_DT/REG_ID or UPT_DT/UPT_ID themselves so each
        // appears only once.
        List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId"); 
        // condColumns carries column names plus a condition type, keycolumns holds raw key column
        // names, and columns holds every column of the raw table name; all later loops use these
        // three lists.
        List<Bulet> condColumns = dao.selectCondList(bulet);
        List<String> keycolumns = dao.selectTableKeyColumn(tableOrgName);
        List<Bulet> columns = dao.selectTableColumn(tableOrgName);

        // The namespace must equal the fully qualified mapper interface name, because MyBatis
        // binds statements to interface methods through it.
        String pakageFullName = "kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".service.impl." + Util.toFirstUpperCase(programId) + "Mapper";
        

        // The DTD declaration tells the MyBatis XML parser which mapper schema to validate
        // against.
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buffer.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\"\n");
        buffer.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\n");
        buffer.append("\n");

        buffer.append("<mapper namespace=\"" + pakageFullName + "\">\n");
        buffer.append("\n");

        
        // 리스트 조회 SQL
        buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "List\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        // Putting the full statement id in an SQL comment makes it visible in the SQL text the
        // database receives.
        buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + "List */\n");
        buffer.append("        SELECT\n");

        insertColumArrString = columns.stream().map(mapper -> {

            // Only a name ending in "_DE" or "_DT" is a date, so ITEM_DESC or ORDER_DTL stay as
            // they are. For example, REG_DE becomes FNC_DATESTR(REG_DE) AS REG_DE, and the AS
            // keeps the result column name unchanged.
            if(mapper.getColumnName().endsWith("_DE")){
                return "               FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName(); 
            } else if(mapper.getColumnName().endsWith("_DT")){
                // A column ending in _DT is returned as text precise to the second instead of its
                // native date type.
                return "               TO_CHAR(" + mapper.getColumnName() + ",'YYYY-MM-DD HH24:MI:SS') AS " + mapper.getColumnName(); 
            } else {
                return "               " + mapper.getColumnName();
            }
            
        }).collect(Collectors.joining(",\n"));

        buffer.append(insertColumArrString + ",\n");
        // These subqueries use alias A to look up the names of the registering and updating users,
        // so the generated SQL needs REG_ID and UPT_ID on the table.
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        buffer.append("\n");

        buffer.append("          FROM " + tableOrgName + " A\n");
        buffer.append("\n");

        // The trim removes the leading AND/OR of the first condition that is emitted and leaves
        // out WHERE entirely when no test matches, so a call without parameters returns every row.
        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        keycolumns.stream().forEach(mapper -> {

            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;

            // In the selects each key is optional: a null or empty parameter drops that condition
            // rather than failing.
            buffer.append("            <if test=\"" + column + " != null and " + column + " != ''\">\n");
            buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
            buffer.append("            </if>\n");
        });

        condColumArrString = condColumns.stream().map(mapper -> {
            // A condition type containing TXTLIKE becomes a substring match built as '%' || value
            // || '%'; any other type becomes an equality test. Both branches wrap the condition in
            // the same null/empty test.
            if(mapper.getCndTy().indexOf("TXTLIKE") >= 0){
                return "            <if test=\"" + Util.toCamelCase(mapper.getColumnName()) + " != null and " + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                + "                      AND " + mapper.getColumnName() + "  LIKE '%' || #{" + Util.toCamelCase(mapper.getColumnName()) + "} || '%' \n"
                + "            </if>\n"; 
            } else {
                return "            <if test=\"" + Util.toCamelCase(mapper.getColumnName()) + " != null and " + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                + "                      AND " + mapper.getColumnName() + " = #{" + Util.toCamelCase(mapper.getColumnName()) + "} \n"
                + "            </if>\n";                 
            }
        }).collect(Collectors.joining(" \n"));
        
        buffer.append(condColumArrString + " \n");

        // A registration-date range: '000000' is appended to sRegDt and '235959' to eRegDt, so
        // both whole days are included when the values arrive in YYYY-MM-DD form.
        buffer.append("            <if test=\"sRegDt != null and sRegDt != ''\">\n");
        // CDATA is needed because a bare "<" in "<=" is illegal in XML text.
        buffer.append("                <![CDATA[\n");
        buffer.append("                AND REG_DT >= TO_DATE(#{sRegDt} || '000000','YYYY-MM-DDHH24MISS')\n");
        buffer.append("                ]]>\n");
        buffer.append("            </if>\n");            
        buffer.append("            <if test=\"eRegDt != null and eRegDt != ''\">\n");
        buffer.append("                <![CDATA[\n");
        buffer.append("                AND REG_DT <= TO_DATE(#{eRegDt} || '235959','YYYY-MM-DDHH24MISS')\n");
        buffer.append("                ]]>\n");
        buffer.append("             </if>\n");

                
        buffer.append("        </trim>\n");
        buffer.append("    </select>\n");
        buffer.append("\n");
        
        
        // 단건 조회 SQL
        buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + " */\n");
        buffer.append("        SELECT\n");

        insertColumArrString = columns.stream().map(mapper -> {

            if(mapper.getColumnName().endsWith("_DE")){
                return "               FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName(); 
            } else {
                return "               " + mapper.getColumnName();
            }
            
        }).collect(Collectors.joining(",\n"));

        buffer.append(insertColumArrString + ",\n");
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        buffer.append("\n");

        buffer.append("          FROM " + tableOrgName + " A\n");
        buffer.append("\n");

        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
    
        // The same optional key tests are used here, so an absent key simply drops its condition.
        keycolumns.stream().forEach(mapper -> {

            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;

            buffer.append("            <if test=\"" + column + " != null and " + column + " != ''\">\n");
            buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
            buffer.append("            </if>\n");
        });
        
                
        buffer.append("        </trim>\n");
        buffer.append("    </select>\n");
        buffer.append("\n");

        // insert
        buffer.append("    <insert id=\"insert" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"EgovMapForNull\">\n");
        buffer.append("        /* " + pakageFullName + ".insert" + Util.toFirstUpperCase(tableName) + " */\n");
        buffer.append("        INSERT INTO " + tableOrgName + "\n");
        buffer.append("        (\n");
        
        insertColumArrString = columns.stream()
        .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
        .map(mapper -> {
            return "            " + mapper.getColumnName(); 
        }).collect(Collectors.joining(",\n"));

        buffer.append(insertColumArrString + ",\n");
        // The audit columns are added after the filtered list and line up with SYSDATE and
        // #{regId} in VALUES.
        buffer.append("            REG_DT,\n");
        buffer.append("            REG_ID\n");
        buffer.append("        )\n");
        buffer.append("        VALUES\n");
        buffer.append("        (\n");

        insertColumArrString = columns.stream()
        .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
        .map(mapper -> {
             
            return "            #{" + Util.toCamelCase(mapper.getColumnName()) + "}"; 
        }).collect(Collectors.joining(",\n"));

        buffer.append(insertColumArrString + ",\n");
        buffer.append("            SYSDATE,\n");
        buffer.append("            #{regId}\n");
        buffer.append("        )\n");
        buffer.append("    </insert>\n");
        buffer.append("\n");

        // update
        buffer.append("    <update id=\"update" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"EgovMapForNull\">\n");
        buffer.append("        /* " + pakageFullName + ".update" + Util.toFirstUpperCase(tableName) + " */\n");
        buffer.append("        UPDATE " + tableOrgName + " SET\n");
        buffer.append("\n");

        // Key columns are left out of SET because they identify the row. keycolumns holds raw
        // names, so the comparison uses the raw column name, not the camel-cased one.
        insertColumArrString = columns.stream()
        .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
        .filter(mapper -> !keycolumns.contains(mapper.getColumnName()))
        .map(mapper -> {
            return "               " + mapper.getColumnName() + "= #{" + Util.toCamelCase(mapper.getColumnName()) + "}";
        }).collect(Collectors.joining(",\n"));

        // A table of key columns only has nothing to set but the audit columns.
        buffer.append(insertColumArrString.isEmpty() ? "" : insertColumArrString + ",\n");
        buffer.append("               UPT_DT = SYSDATE,\n");
        buffer.append("               UPT_ID = #{uptId}\n");

        buffer.append("\n");
        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
    
        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;
            // Unlike the selects, update and delete put every key condition in without an if test,
            // so every key must be present in the parameter map.
            buffer.append("               AND " + columnOrg + " = #{" + column + "}\n");
        });
        
                
        buffer.append("        </trim>\n");
        buffer.append("    </update>\n");
        buffer.append("\n");

        // delete
        buffer.append("    <delete id=\"delete" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"EgovMapForNull\">\n");
        buffer.append("        /* " + pakageFullName + ".delete" + Util.toFirstUpperCase(tableName) + " */\n");
        buffer.append("        DELETE FROM " + tableOrgName + "\n");
        buffer.append("\n");
        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
    
        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;
            buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
        });
                
        buffer.append("        </trim>\n");
        buffer.append("    </delete>\n");
        buffer.append("</mapper>\n");
        
        
        // The returned string is the buffer's whole content.
        return buffer.toString();
    }
}
