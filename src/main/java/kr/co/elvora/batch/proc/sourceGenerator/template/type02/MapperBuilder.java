/*
 * Generates the text of a MyBatis mapper XML for one program and returns it as a string. The Bulet
 * supplies the package, sub-package, program id and related table name, and the Dao supplies
 * column metadata for that table. Four statements are appended to a StringBuffer in a fixed order:
 * a filtered list select, a single-row select keyed on the table's key columns, a MERGE that
 * updates or inserts, and a key-based delete. The namespace and statement ids follow the same
 * naming that MapperInterfaceBuilder uses for the Java side.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type02;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class MapperBuilder {

    /**
     * Holds the generated XML; the constructor creates it empty and makeSource returns its whole
     * contents.
     */
    private StringBuffer buffer;

    public MapperBuilder(){
        this.buffer = new StringBuffer();
    }

    /**
     * Runs three Dao queries up front: the program's search conditions, the related table's key
     * column names and all of its columns. These lists are then reused for every statement, so the
     * key columns drive the detail select's WHERE, the MERGE's ON clause and the delete's WHERE.
     */
    public String makeSource(Bulet bulet, Dao dao){

        String s_packageName = Util.toCamelCase(bulet.getPckageNm());
        String s_subPackageId = Util.toCamelCase(bulet.getSubPackageId());
        String s_progrmId = Util.toCamelCase(bulet.getProgrmId());
        // Built from the program id rather than the table name, so statement ids such as
        // select…List follow the program id, while the raw table name in s_tableOrgName goes into
        // FROM, MERGE INTO and DELETE FROM.
        String s_TableName = Util.toCamelCase(bulet.getProgrmId());
        String s_tableOrgName = bulet.getRelTableName();
        String insertColumArrString = "";
        String condColumArrString   = "";
        // Audit columns, listed in camel case because each column name is camel-cased before the
        // contains test. The MERGE writes REG_DT, REG_ID, UPT_DT and UPT_ID itself, so these are
        // kept out of the generated column lists and do not appear twice.
        List<String> excptColums = Arrays.asList(new String[]{"regDt","regId","uptDt","uptId"});
        
        List<Bulet> condColumns = dao.selectCondList(bulet);
        List<String> keycolumns  = dao.selectTableKeyColumn(s_tableOrgName);
        List<Bulet> columns      = dao.selectTableColumn(s_tableOrgName);

        // Must equal the package plus interface name that MapperInterfaceBuilder writes, since
        // MyBatis ties an XML namespace to the mapper interface of the same fully qualified name.
        String pakageFullName = "kr.co.elvora.api."+s_packageName+"."+s_subPackageId+"."+s_progrmId+".service.mapper."+Util.toFirstUpperCase(s_progrmId)+"Mapper";

        this.buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		this.buffer.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\"\n");
		this.buffer.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\n");
		this.buffer.append("\n");
		this.buffer.append("<mapper namespace=\""+pakageFullName+"\">\n");



        /**
		 * ----------------------------------------------------
		 * SELECT SQL
		 * ---------------------------------------------------- 
		 */
		this.buffer.append("\n");
		// The id select{Name}List matches the List-returning method declared in the generated
		// interface.
		this.buffer.append("    <select id=\"select"+Util.toFirstUpperCase(s_TableName)+"List\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
		this.buffer.append("        /* "+pakageFullName+".select"+Util.toFirstUpperCase(s_TableName)+"List */\n");
		this.buffer.append("        SELECT\n");

        // Each column becomes one indented select item, and Collectors.joining puts ",\n" only
        // between items. With columns A and B the result is "A,\nB", so the trailing ",\n"
        // appended next is what separates B from the REG_NM subquery.
        insertColumArrString= columns.stream()
                                     .map((mapper)->{
                                         // Matches a name ending in "_DE", so a column such as
                                         // REG_DE is selected as FNC_DATESTR(REG_DE) AS REG_DE.
                                         if(mapper.getColumnName().endsWith("_DE")){
                                             return "               FNC_DATESTR("+mapper.getColumnName()+") AS "+mapper.getColumnName();
                                         }else if(mapper.getColumnName().indexOf("_DT")>0){
                                             return "               "+mapper.getColumnName();
                                         }else{
                                             return "               "+mapper.getColumnName();
                                         }
                                     })
                                     .collect(Collectors.joining(",\n"));
                
		// If the table yields no columns, the SELECT list starts with a bare comma.
		this.buffer.append(insertColumArrString+",\n");
		// The registrant and updater names come from correlated subqueries on STM_USERS through
		// alias A, which is why the FROM line must keep that alias.
		this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
		this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        this.buffer.append("\n");
        this.buffer.append("          FROM "+s_tableOrgName+" A\n");
		this.buffer.append("\n");
		// The trim adds WHERE only when some condition survives its <if> test and strips the
		// leading AND or OR of the first one. That lets every condition be written as "AND …", and
		// an empty parameter map produces no WHERE at all.
		this.buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        // 검색 조건 쿼리
        keycolumns.stream().forEach(mapper ->{

            String columnCamel  = Util.toCamelCase(mapper);
            String columnOrg    = mapper;

            this.buffer.append("            <if test=\"" + columnCamel + " != null and " + columnCamel + " != ''\">\n");
            this.buffer.append("                AND "+columnOrg+" = #{" + columnCamel + "}\n");
            this.buffer.append("            </if>\n");

        });

        // A condition whose type contains TXTLIKE anywhere becomes a LIKE with % on both sides,
        // joined by ||; any other type becomes plain equality. Each condition is guarded by a
        // null-and-empty test on its camel-cased parameter.
        condColumArrString = condColumns.stream()
                                        .map((mapper)->{
                                            if(mapper.getCndTy().indexOf("TXTLIKE")>=0){
                                                return "            <if test=\"" + Util.toCamelCase(mapper.getColumnName()) + " != null and " + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                                                        +"                      AND "+mapper.getColumnName()+"  LIKE '%' || #{"+Util.toCamelCase(mapper.getColumnName()) + "} || '%' \n"
                                                        +"            </if>\n";
                                            }else{
                                                return "            <if test=\"" + Util.toCamelCase(mapper.getColumnName()) + " != null and " + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                                                    +"                      AND "+mapper.getColumnName()+" = #{"+Util.toCamelCase(mapper.getColumnName()) + "} \n"
                                                    +"            </if>\n";
                                            }
                                        })
                                        .collect(Collectors.joining(" \n"));
		this.buffer.append(condColumArrString);

        // The start date gets 000000 and the end date 235959 appended before TO_DATE, so a day
        // passed as YYYY-MM-DD covers that day's first through last second. The CDATA sections
        // keep the >= and <= from being read as XML markup.
        this.buffer.append("            <if test=\"sRegDt != null and sRegDt != ''\">\n");
        this.buffer.append("                <![CDATA[\n");
		this.buffer.append("                AND REG_DT >= TO_DATE(#{sRegDt} || '000000','YYYY-MM-DDHH24MISS')\n");
        this.buffer.append("                ]]>\n");
        this.buffer.append("            </if>\n");
        this.buffer.append("            <if test=\"eRegDt != null and eRegDt != ''\">\n");
        this.buffer.append("                <![CDATA[\n");
		this.buffer.append("                AND REG_DT <= TO_DATE(#{eRegDt} || '235959','YYYY-MM-DDHH24MISS')\n");
        this.buffer.append("                ]]>\n");
		this.buffer.append("             </if>\n");
        

		this.buffer.append("        </trim>\n");
		this.buffer.append("    </select>\n");


        
        /**
		 * ----------------------------------------------------
		 * SELECT DETAIL
		 * ---------------------------------------------------- 
		 */
		this.buffer.append("\n");
		// The detail select reuses the full column list but without the FNC_DATESTR wrapping on
		// _DE columns, and filters only by key columns.
		this.buffer.append("    <select id=\"select"+Util.toFirstUpperCase(s_TableName)+"\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
		this.buffer.append("        /* "+pakageFullName+".select"+Util.toFirstUpperCase(s_TableName)+" */\n");
		this.buffer.append("        SELECT\n");

        insertColumArrString= columns.stream()
                                     .map((mapper)->{
                                         if(mapper.getColumnName().indexOf("_DT")>0){
                                             return "               "+mapper.getColumnName();
                                         }else{
                                             return "               "+mapper.getColumnName();
                                         }
                                     })
                                     .collect(Collectors.joining(",\n"));
                
		this.buffer.append(insertColumArrString+",\n");
		this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
		this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        this.buffer.append("\n");
        this.buffer.append("          FROM "+s_tableOrgName+" A\n");
		this.buffer.append("\n");
		this.buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        // 검색 조건 쿼리
        keycolumns.stream().forEach(mapper ->{

            String columnCamel  = Util.toCamelCase(mapper);
            String columnOrg    = mapper;

            this.buffer.append("            <if test=\"" + columnCamel + " != null and " + columnCamel + " != ''\">\n");
            this.buffer.append("                AND "+columnOrg+" = #{" + columnCamel + "}\n");
            this.buffer.append("            </if>\n");

        });

		this.buffer.append("        </trim>\n");
		this.buffer.append("    </select>\n");


        /**
		 * ----------------------------------------------------
		 * INSERT UPDATE
		 * ---------------------------------------------------- 
		 */
		this.buffer.append("\n");
		this.buffer.append("    <update id=\"save"+Util.toFirstUpperCase(s_TableName)+"\" parameterType=\"EgovMapForNull\">\n");
		this.buffer.append("        /* "+pakageFullName+".save"+Util.toFirstUpperCase(s_TableName)+" */\n");
		// Source B is a one-row select from DUAL holding the key parameters. The MERGE matches on
		// every key column, updates the existing row when one matches and inserts a new row
		// otherwise.
		this.buffer.append("        MERGE INTO "+s_tableOrgName+" A\n");
		this.buffer.append("             USING (SELECT\n");
        // Each key becomes "#{camel} COLUMN", so B's columns carry the table's own names and the
        // ON clause can compare A.X with B.X.
        insertColumArrString = keycolumns.stream().map((mapper) ->{

                                            String columnCamel  = Util.toCamelCase(mapper);
                                            String columnOrg    = mapper;

                                            return "                    #{"+columnCamel+"} "+columnOrg;
                                         })
                                         .collect(Collectors.joining(",\n"));
		this.buffer.append(insertColumArrString+"\n");
		this.buffer.append("                    FROM DUAL) B\n");
		this.buffer.append("                ON (\n");
        // Keys are joined with " AND \n". Keys K1 and K2 give "A.K1 = B.K1 AND" followed by "A.K2
        // = B.K2" on the next line.
        insertColumArrString = keycolumns.stream().map((mapper) ->{

                                              String columnCamel  = Util.toCamelCase(mapper);
                                              String columnOrg    = mapper;
  
                                              return "                    A."+columnOrg+" = B."+columnOrg;
                                           })
                                           .collect(Collectors.joining(" AND \n"));
		this.buffer.append(insertColumArrString+"\n");
		this.buffer.append("                   )\n");
		this.buffer.append("        WHEN MATCHED THEN\n");
		this.buffer.append("        UPDATE SET\n");
		this.buffer.append("\n");


        // Key columns are left out of the SET list as well as the audit columns, since Oracle
        // rejects updating a column referenced in the MERGE's ON clause.
        insertColumArrString= columns.stream()
                                        .filter((mapper) -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())) )    
                                        .filter((mapper) -> !keycolumns.contains(mapper.getColumnName()))              // Key Column 제외
                                        .map((mapper)->{
                                            return "               "+mapper.getColumnName()+"= #{"+Util.toCamelCase(mapper.getColumnName())+"}";
                                        })
                                        .collect(Collectors.joining(",\n"));
                
        // A table of key columns only has nothing to set but the audit columns.
        this.buffer.append(insertColumArrString.isEmpty() ? "" : insertColumArrString+",\n");

		// UPT_DT is stamped with the database's SYSDATE; only the updater id comes from a
		// parameter.
		this.buffer.append("               UPT_DT = SYSDATE,\n");
		this.buffer.append("               UPT_ID = #{uptId}\n");
        this.buffer.append("\n");
        this.buffer.append("        WHEN NOT MATCHED THEN\n");
		this.buffer.append("        INSERT (\n");
		this.buffer.append("\n");

        // Unlike the SET list, the INSERT column list keeps the key columns, so a new row receives
        // its keys; only the audit columns are dropped and then appended explicitly.
        insertColumArrString= columns.stream()
                                        .filter((mapper) -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())) )    
                                        .map((mapper)->{
                                            return "               "+mapper.getColumnName();
                                        })
                                        .collect(Collectors.joining(",\n"));
                
        this.buffer.append(insertColumArrString+",\n");

		this.buffer.append("               REG_DT,\n");
		this.buffer.append("               REG_ID\n");
        this.buffer.append("\n");
        this.buffer.append("        ) VALUES (\n\n");


        // Filtered and ordered exactly like the INSERT column list, so each value lines up with
        // its column. Changing one filter without the other would misalign them.
        insertColumArrString= columns.stream()
                                        .filter((mapper) -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())) )               
                                        .map((mapper)->{
                                            return "               #{"+Util.toCamelCase(mapper.getColumnName())+"}";
                                        })
                                        .collect(Collectors.joining(",\n"));
                
        this.buffer.append(insertColumArrString+",\n");

		this.buffer.append("               SYSDATE,\n");
		this.buffer.append("               #{regId}\n\n");
        this.buffer.append("        )\n");
		this.buffer.append("    </update>\n");


        /**
		 * ----------------------------------------------------
		 * DELETE
		 * ---------------------------------------------------- 
		 */
		this.buffer.append("\n");
		// Key conditions here have no <if> guards, so every key parameter is always bound. The
		// trim still strips the first AND, and a table with no key columns yields a DELETE with no
		// WHERE.
		this.buffer.append("    <delete id=\"delete"+Util.toFirstUpperCase(s_TableName)+"\" parameterType=\"EgovMapForNull\">\n");
		this.buffer.append("        /* "+pakageFullName+".delete"+Util.toFirstUpperCase(s_TableName)+" */\n");
		this.buffer.append("        DELETE FROM "+s_tableOrgName+"\n");
        this.buffer.append("\n");
        this.buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        // 검색 조건 쿼리
        keycolumns.stream().forEach(mapper ->{

            String columnCamel  = Util.toCamelCase(mapper);
            String columnOrg    = mapper;

            this.buffer.append("                AND "+columnOrg+" = #{" + columnCamel + "}\n");

        });

		this.buffer.append("        </trim>\n");
		this.buffer.append("    </delete>\n");


		this.buffer.append("</mapper>\n");

        // Returns everything appended to the buffer, including any text left from earlier calls on
        // this instance.
        return this.buffer.toString();
    }

}
